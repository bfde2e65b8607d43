/*
 * Shows an exam's result text and lets the user exit or save. newInstance stores the user id and
 * the show-answers flag as arguments, and onCreate reads them back. onAttach keeps the host
 * activity both as the context field and as the ExamEndListener. onViewCreated then uses that
 * activity to fetch the activity-scoped ExamViewModel and copy its result into tvResult, and the
 * two buttons call back into the host.
 */
package com.cylelia.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.cylelia.R
import com.cylelia.databinding.FragmentResultBinding
import com.cylelia.ui.interfaces.ExamEndListener
import com.dorreria.ExamViewModel

class ResultFragment : Fragment() {

    private var userId: String? = null
    private var showAnswers: Boolean? = null
    private var context: AppCompatActivity? = null
    var examViewModel: ExamViewModel? = null
    lateinit var binding: FragmentResultBinding
    var examEndListener: ExamEndListener? = null

    companion object {
        const val USER_ID = "USER_ID"
        const val SHOW_ANSWERS = "SHOW_ANSWERS"
        @JvmStatic
        fun newInstance(userId: String, showAnswers: Boolean) =
            ResultFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_ID, userId)
                    putBoolean(SHOW_ANSWERS, showAnswers)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString(USER_ID)
            showAnswers = it.getBoolean(SHOW_ANSWERS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentResultBinding.bind(view)
        // Must run before listenForResult: while examViewModel is still null, the safe call there
        // skips observing and tvResult never updates.
        initExamViewModel()
        listenForResult()
        // Example: newInstance(id, true) gives GONE, while false, or no arguments so that
        // showAnswers stays null, gives VISIBLE.
        binding.btnSave.visibility = if (showAnswers == true) View.GONE else View.VISIBLE
        binding.btnExit.setOnClickListener {
            examEndListener?.exitExam()
        }
        binding.btnSave.setOnClickListener {
            val btnSave = view.findViewById<MaterialButton>(R.id.btnSave)
            // Disabled before calling the host so further taps on this button do nothing.
            btnSave.isEnabled = false
            examEndListener?.saveAndExit()
        }
    }

    private fun listenForResult() {
        examViewModel?.result?.observe(this) {
            binding.tvResult.text = it
        }
    }

    private fun initExamViewModel() {
        context?.apply {
            examViewModel = ViewModelProvider(this).get(ExamViewModel::class.java)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context as? AppCompatActivity
        // The host must implement ExamEndListener, or this cast throws ClassCastException.
        examEndListener = context as ExamEndListener
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        context = activity as? AppCompatActivity
        // Casts the field, not the parameter, so the host must also be an AppCompatActivity or
        // this cast fails on null.
        examEndListener = context as ExamEndListener
    }

    override fun onDetach() {
        super.onDetach()
        context = null
        examEndListener = null
    }


}
