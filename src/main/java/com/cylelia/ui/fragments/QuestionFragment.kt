/*
 * Shows one exam question with four radio answers and a hidden explanation, and stores the chosen
 * answer in an activity-scoped ExamViewModel keyed by question id, so a rebuilt page restores its
 * selection. newInstance packs the arguments, onCreate reads them, onViewCreated binds views and
 * wires listeners, and onResume applies the saved zoom from PreferenceManager. When answers may be
 * shown, the reveal button opens the explanation for paid users or spends coins through
 * AuthViewModel, whose observed score is cached in currentScore. The host activity supplies the
 * view models and the ExamEndListener callbacks, so these are set only while the fragment is
 * attached.
 */
package com.cylelia.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.databinding.FragmentQuestionBinding
import com.cylelia.helper.PreferenceManager
import com.cylelia.helper.parseArrows
import com.cylelia.helper.showToastVertical
import com.cylelia.model.Question
import com.cylelia.ui.interfaces.ExamEndListener
import com.cylelia.viewmodel.AuthViewModel
import com.dorreria.ExamViewModel

class QuestionFragment : Fragment() {
    /**
     * Text size in sp for the question, answers and explanation; setUpZoom replaces this start
     * value with the stored one.
     */
    var zoomLevel = 16.0f
    lateinit var binding: FragmentQuestionBinding
    private var question: Question? = null
    private var showAnswers = false
    private var userId: String? = null
    var appActivity: AppCompatActivity? = null
    var examViewModel: ExamViewModel? = null
    var authViewModel: AuthViewModel?=null
    var examEndListener: ExamEndListener? = null
    /**
     * Set once the answer layout is made visible; it stops later taps from charging again and
     * enables the remaining-coins toast.
     */
    private var isAnswerAlreadyDisplaying = false
    private var currentScore=0
    lateinit var preferenceManager:PreferenceManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the bundle holds no question, the views keep their layout text and the answer,
            // favourite and reveal logic that needs the question or its id does nothing.
            question = it.getSerializable(QUESTION) as Question?
            showAnswers = it.getBoolean(SHOW_ANSWERS)
            userId = it.getString(USER_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentQuestionBinding.bind(view)
        question?.let {
            binding.tvQuestion.text = it.title?.parseArrows()
            binding.rdAnswer1.text = it.answer1
            binding.rdAnswer2.text = it.answer2
            binding.rdAnswer3.text = it.answer3
            binding.rdAnswer4.text = it.answer4
            binding.tvExlaination.text = it.description?.parseArrows()
        }
        // Because of the isAnswerAlreadyDisplaying check, one page instance charges coins at most
        // once.
        binding.btnShow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(!isAnswerAlreadyDisplaying)
                    showAnswerifValid()
            }
        })
        // This must run before the next line reads userAnswers, or examViewModel is still null and
        // no saved answer is restored.
        initExamViewModel()
        var selectedAnswer = examViewModel?.userAnswers?.get(question?.id)
        // The saved answer is checked before rgAnswersListener is installed, so restoring it does
        // not write the same value back into userAnswers.
        if (selectedAnswer != null)
            placeSelectedAnswer(selectedAnswer)
        rgAnswersListener()
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.btnShow.visibility = if (showAnswers) View.VISIBLE else View.INVISIBLE
        isFavourite()
        binding.btnEnd.setOnClickListener {
            examEndListener?.finishExam()
        }
        if (showAnswers) {
            // The score is observed only when revealing is possible, since it is read only by the
            // reveal path.
            initAuthViewModel()
            observeScore()
        }
        // preferenceManager must be set before setUpZoom reads it in onResume. When no
        // AppCompatActivity is attached it stays uninitialised.
        appActivity?.let {
            preferenceManager = PreferenceManager.getInstance(it)
        }
    }

    // The pager builds the next page ahead, so the zoom kept meanwhile is taken up when it shows.
    override fun onResume() {
        super.onResume()
        setUpZoom()
    }

    private fun setUpZoom() {
        // Each click below persists its new size, so a page that resumes later opens at the same
        // zoom.
        zoomLevel=preferenceManager.defaultZoomLevel
        binding.plusButton.setOnClickListener {
            // Steps are 0.3 sp: plus applies only while the result stays below 40 and minus only
            // while it stays above 16, so from 20.0 one plus gives 20.3.
            if(zoomLevel+0.3f<40) {
                zoomLevel += 0.3f
                preferenceManager.defaultZoomLevel=zoomLevel
                updateFontSize()
            }
        }
        binding.minusButton.setOnClickListener {
            if(zoomLevel-0.3f>16){
                zoomLevel -= 0.3f
                preferenceManager.defaultZoomLevel=zoomLevel
                updateFontSize()
            }
        }
        // Applies the loaded size at once, even before any button is pressed.
        updateFontSize()
    }

    private fun updateFontSize() {
        binding.tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoomLevel)
        binding.rdAnswer1.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoomLevel)
        binding.rdAnswer2.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoomLevel)
        binding.rdAnswer3.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoomLevel)
        binding.rdAnswer4.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoomLevel)
        binding.tvExlaination.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoomLevel)
    }

    private fun showAnswerifValid() {
        // Paid users see the answer without spending coins.
        if(BillingData.isPaid()){
            binding.layoutAnswer.visibility = View.VISIBLE
            isAnswerAlreadyDisplaying = true
        }
        else{
            // Revealing an answer costs 10 coins for unpaid users
            if (currentScore >= 10) {
                // With no userId nothing is shown or charged, even with enough coins; with
                // currentScore 25 the new score sent is 15.
                userId?.let {
                    binding.layoutAnswer.visibility = View.VISIBLE
                    isAnswerAlreadyDisplaying = true
                    // currentScore is not lowered here; it changes when the observed score
                    // delivers the new value.
                    authViewModel?.updateScore(it, (currentScore - 10))
                }
            } else {
                // With fewer than 10 coins the host is asked to offer more.
                examEndListener?.requestMoreCoins()
            }
        }

    }

    /**
     * Installed only after isFavourite sets the initial checked state, so the loaded value is not
     * sent back through setFav; each call replaces the previous listener.
     */
    fun checkChangeListener(){
        binding.toggleFav.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                setFav(isChecked)
            }
        })
    }

    private fun isFavourite() {
       userId?.let { u->
          question?.let { q ->
              val id = q.id
              examViewModel?.let {vm->
                  val fav = vm.isFav( u,id)
                  // Observed with the fragment as lifecycle owner, so updates stop once it is
                  // destroyed.
                  fav?.observe(this, object : Observer<Boolean> {
                      override fun onChanged(favourite: Boolean?) {
                          binding.toggleFav.isChecked= favourite==true
                          checkChangeListener()
                      }
                  })
              }

          }
       }

    }

    private fun setFav(fav: Boolean) {
        userId?.let { userId->
            question?.let{
                examViewModel?.setFav(userId,it,fav)
            }
        }
    }

    fun rgAnswersListener(){

        binding.rgAnswers.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(rg: RadioGroup?, checkedId: Int)  {
                this@QuestionFragment.question?.let{ question->
                    when(checkedId){
                        // Answers are stored as 1 to 4 by radio id; any id other than the first
                        // three is stored as 4.
                        R.id.rdAnswer1 -> examViewModel?.userAnswers?.put(question.id,1)
                        R.id.rdAnswer2 -> examViewModel?.userAnswers?.put(question.id,2)
                        R.id.rdAnswer3 -> examViewModel?.userAnswers?.put(question.id,3)
                        else->  examViewModel?.userAnswers?.put(question.id,4)
                    }

                }
            }})
    }

    private fun placeSelectedAnswer(answer: Int) {
        // Values outside 1 to 4 leave the group unchecked.
        when (answer) {
            1 -> binding.rdAnswer1.isChecked = true
            2 -> binding.rdAnswer2.isChecked = true
            3 -> binding.rdAnswer3.isChecked = true
            4 -> binding.rdAnswer4.isChecked = true
            else->{}
        }
    }

    private fun initExamViewModel() {
        appActivity?.let {
            // Scoped to the activity, so every question page shares one instance and one
            // userAnswers map.
            examViewModel = ViewModelProvider(it)[ExamViewModel::class.java]
        }
    }

    private fun initAuthViewModel() {
        appActivity?.let {
            authViewModel = ViewModelProvider(it)[AuthViewModel::class.java]
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // appActivity becomes null when the host is not an AppCompatActivity; then the view models
        // and preferences are never set.
        appActivity = context as? AppCompatActivity
        examEndListener=context as ExamEndListener
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // This overload assigns the same two fields as the Context one.
        appActivity = activity as? AppCompatActivity
        examEndListener = appActivity as ExamEndListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so later callbacks cannot reach an activity that is no longer attached.
        appActivity = null
        examEndListener=null
    }

    private fun observeScore() {
        authViewModel?.getUserScore()?.observe(this, object : Observer<Int> {
            override fun onChanged(score: Int?) {
                // Cached for the coin check in showAnswerifValid.
                currentScore=score!!
                if (isAnswerAlreadyDisplaying) {
                    // Shown only after this page has revealed its answer, so it reports the
                    // balance after the deduction.
                    appActivity?.showToastVertical("remaining coins: $score")
                }
            }
        })
    }

    companion object {
        const val QUESTION = "QUESTION"
        const val SHOW_ANSWERS = "SHOW_ANSWERS"
        const val USER_ID = "USER_ID"
        /**
         * Arguments travel in the bundle so they survive fragment recreation and are read back in
         * onCreate.
         */
        @JvmStatic
        fun newInstance(question: Question, showAnswers: Boolean, userId: String) =
            QuestionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(QUESTION, question)
                    putBoolean(SHOW_ANSWERS, showAnswers)
                    putString(USER_ID, userId)
                }
            }
    }
}
