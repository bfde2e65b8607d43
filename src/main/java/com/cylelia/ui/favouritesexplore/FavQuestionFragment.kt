/*
 * Shows one favourite question with its four answers and explanation, restores and records the
 * chosen answer in an activity-scoped ExamViewModel, and toggles its favourite state there. The
 * show button reveals the explanation free for paid users, or for 10 coins taken from the score
 * kept in AuthViewModel, whose observed value keeps currentScore up to date. Text size is read
 * from and written back to PreferenceManager, so every page shares one zoom. onAttach must run
 * first to set context, since both view models and the preference manager are only obtained when
 * it is non-null.
 */
package com.cylelia.ui.favouritesexplore

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.databinding.FragmentQuestionFavBinding
import com.cylelia.helper.PreferenceManager
import com.cylelia.helper.parseArrows
import com.cylelia.helper.showToastVertical
import com.cylelia.model.Question
import com.cylelia.ui.interfaces.ExamEndListener
import com.cylelia.viewmodel.AuthViewModel
import com.dorreria.ExamViewModel
import kotlin.jvm.JvmStatic

class FavQuestionFragment : Fragment() {

    /**
     * Bound in onViewCreated from the inflated view; touching it before then throws, since it is
     * lateinit.
     */
    lateinit var binding: FragmentQuestionFavBinding
    private var context: AppCompatActivity? = null
    lateinit var preferenceManager: PreferenceManager

    private var question: Question?=null
    private var userId: String? = null
    /**
     * Mirrors the score LiveData from AuthViewModel and stays 0 until the first value arrives, so
     * until then users who have not paid are sent to requestMoreCoins.
     */
    private var currentScore = 0
    /**
     * Set once the explanation is shown so further taps do not charge again; also decides whether
     * a score change shows a toast.
     */
    private var isAnswerAlreadyDisplaying = false
    /**
     * Text size in sp, overwritten from preferences in setUpZoom.
     */
    var zoomLevel = 16f
    // get exam end listener to request more coins if user want to see answer of question
    var examEndListener: ExamEndListener? = null

    companion object {
        const val QUESTION = "QUESTION"
        const val USER_ID = "USER_ID"
        const val SHOW_ANSWERS = "SHOW_ANSWERS"

        @JvmStatic
        fun newInstance(question: Question, userId: String) =
                FavQuestionFragment().apply {
                    // The question travels as a Serializable, so Question must implement
                    // Serializable for the bundle to hold it.
                    arguments = Bundle().apply {
                        putSerializable(QUESTION, question)
                        putString(USER_ID, userId)
                    }
                }

    }

    var examViewModel:ExamViewModel?=null
    var authViewModel:AuthViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            question = it.getSerializable(QUESTION) as Question?
            userId = it.getString(USER_ID)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_question_fav, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentQuestionFavBinding.bind(view)
        question?.apply {
            binding.tvQuestion.text = title?.parseArrows()
            binding.rdAnswer1.text = answer1
            binding.rdAnswer2.text = answer2
            binding.rdAnswer3.text = answer3
            binding.rdAnswer4.text = answer4

            binding.tvExlaination.text = description?.parseArrows()
        }

        binding.btnShow.setOnClickListener {
            if (!isAnswerAlreadyDisplaying) showAnswerifValid()
        }

        // Scoping to the activity lets all pages share one ExamViewModel, so an answer picked on a
        // page is still there when the pager rebuilds it.
        context?.let { examViewModel = ViewModelProvider(it).get(ExamViewModel::class.java) }
        val userAnswer = examViewModel?.userAnswers?.get(question?.id)
        // Restored before rgAnswersListener is attached, so checking the radio button here does
        // not write the same answer back.
        if (userAnswer!=null) placeSelectedAnswer(userAnswer)

        rgAnswersListener()
        binding.toggleFav.setOnCheckedChangeListener { _, isChecked -> setFav(isChecked) }

        initAuthViewModel()
        observeScore()


        // preferenceManager is lateinit and only set here, so setUpZoom in onResume needs a
        // non-null context at this point.
        context?.let {context->
            preferenceManager = PreferenceManager.getInstance(context)
        }
    }

    // The pager builds the next page ahead, so the zoom kept meanwhile is taken up when it shows.
    override fun onResume() {
        super.onResume()
        setUpZoom()
    }

    private fun setUpZoom() {
        zoomLevel = preferenceManager.defaultZoomLevel
        binding.plusButton.setOnClickListener {
            // Steps are 0.3sp and capped below 40; for example 39.8 + 0.3 = 40.1 is refused.
            if (zoomLevel+0.3f<40f){
                zoomLevel += 0.3f
                preferenceManager.defaultZoomLevel  = zoomLevel
                updateFontSize()
            }
        }

        binding.minusButton.setOnClickListener {
            // The floor check is strict, so from 16.2 the step to 15.9 is refused and the size
            // never falls under 16.
            if (zoomLevel-0.3f>16f){
                zoomLevel -= 0.3f
                preferenceManager.defaultZoomLevel  = zoomLevel
                updateFontSize()
            }
        }
        updateFontSize()
    }

    private fun updateFontSize() {
        binding.tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP,zoomLevel)
        binding.rdAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_SP,zoomLevel )
        binding.rdAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_SP,zoomLevel )
        binding.rdAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_SP,zoomLevel )
        binding.rdAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_SP,zoomLevel )

    }

    /**
     * Users who have not paid need at least 10 coins and a user id, and the score is lowered by
     * 10, so 25 becomes 15.
     */
    private fun showAnswerifValid() {
        if (BillingData.isPaid()){
            binding.layoutAnswer.visibility = View.VISIBLE
            isAnswerAlreadyDisplaying = true
        }else{
            if (currentScore>=10){
                userId?.let {uid->
                    binding.layoutAnswer.visibility = View.VISIBLE
                    isAnswerAlreadyDisplaying = true

                    authViewModel?.updateScore(uid,currentScore-10)
                }
            }else {
                // With fewer than 10 coins nothing is shown, and the host activity is asked to
                // offer more coins.
                examEndListener?.requestMoreCoins()
            }
        }
    }

    private fun initAuthViewModel() {
        context?.let {
            authViewModel = ViewModelProvider(it).get(AuthViewModel::class.java)
        }
    }

    private fun setFav(fav:Boolean) {
        userId?.let {uid->
            question?.let {question ->
                examViewModel?.setFav(uid,question,fav)
            }
        }
    }

    fun rgAnswersListener(){
        // Maps the checked button to an answer number from 1 to 4 stored under the question id,
        // the same numbering placeSelectedAnswer reads back.
        binding.rgAnswers.setOnCheckedChangeListener { group, checkedId ->
            question?.apply {
                when(checkedId){
                    R.id.rdAnswer1-> {
                        examViewModel?.userAnswers?.put(id, 1)
                    }
                    R.id.rdAnswer2->{
                        examViewModel?.userAnswers?.put(id, 2)
                    }
                    R.id.rdAnswer3->{
                        examViewModel?.userAnswers?.put(id, 3)
                    }
                    else->{
                        examViewModel?.userAnswers?.put(id, 4)
                    }
                }

            }
        }
    }
    private fun placeSelectedAnswer(it: Int) {
        when(it){
            1-> {binding.rdAnswer1.isChecked = true}
            2-> {binding.rdAnswer2.isChecked = true}
            3-> {binding.rdAnswer3.isChecked = true}
            4-> {binding.rdAnswer4.isChecked = true}
        }
    }

    /**
     * Returns the attached activity as AppCompatActivity, or null before attach and after detach;
     * the ViewModel lookups depend on this.
     */
    override fun getContext(): AppCompatActivity? {
        return context
    }

    fun setContext(context: AppCompatActivity?) {
        this.context = context
    }

    /**
     * The host activity must implement ExamEndListener; otherwise this cast throws
     * ClassCastException on attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context as? AppCompatActivity
        examEndListener = context as ExamEndListener
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        this.context = activity as? AppCompatActivity
        this.examEndListener = context as ExamEndListener
    }

    /**
     * Clearing both references stops the fragment from holding the activity after it detaches.
     */
    override fun onDetach() {
        super.onDetach()
        this.context = null
        this.examEndListener = null
    }

    private fun observeScore() {
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed; the
        // toast appears only after the answer is shown and reports the balance left after the
        // charge.
        authViewModel?.getUserScore()?.observe(this, Observer {
            currentScore = it
            if (isAnswerAlreadyDisplaying) getContext()?.showToastVertical( "remaining coins: ${it}")

        })
    }


}
