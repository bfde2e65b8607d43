/*
 * Shows the subcategories of the main category passed in the launching intent, marks the ones the
 * user has unlocked as free, and sends each tap either to an exam-mode dialog or to a payment and
 * unlock dialog. Category lists from SubCategoryViewModel pass through observeSpecial, which waits
 * for the user's unlocked ids from SpecialViewModel before handing the list to the adapter. The
 * user's score is observed from authViewModel into currentScore, which unLockCategory spends. The
 * main category must be read before the adapter is built, because the adapter takes its
 * special-test flag when it is constructed.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.data.PROGRESS_UPDATE
import com.cylelia.databinding.ActivitySubCategoryBinding
import com.cylelia.helper.ShareApp
import com.cylelia.helper.showMessage
import com.cylelia.model.Category
import com.cylelia.model.SubCategory
import com.cylelia.ui.adapters.SubCategoryAdapter
import com.cylelia.ui.base.SecureActivity
import com.cylelia.viewmodel.SubCategoryViewModel
import com.dorreria.SpecialViewModel

class SubCategoryActivity : SecureActivity() {

	lateinit var binding: ActivitySubCategoryBinding
	var subCategoryViewModel: SubCategoryViewModel? = null
	var specialViewModel: SpecialViewModel? = null
	/**
	 * Stays null when the intent has no extra; the title is then blank, no category update is
	 * started, and item taps are ignored.
	 */
	var mainCategory: Category? = null
	/**
	 * Holds the last score delivered by observeScore and is 0 until the first delivery, so an
	 * unlock tried before then shows the not-enough-coins message.
	 */
	var currentScore: Int = 0
	var adapter: SubCategoryAdapter? = null

	companion object {

		const val MAIN_CATEGORY = "MAIN_CATEGORY"
		/**
		 * onCreate reads the category back with getSerializableExtra under the same MAIN_CATEGORY
		 * key.
		 */
		fun start(context: Activity, mainCategory: Category) {

			context.startActivity(
					Intent(context, SubCategoryActivity::class.java).putExtra(MAIN_CATEGORY, mainCategory)
			)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This has to run before setUpRecyclerView, which passes mainCategory's special-test flag
		// to the adapter.
		mainCategory = intent.getSerializableExtra(MAIN_CATEGORY) as Category?
		binding = ActivitySubCategoryBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setSupportActionBar(binding.toolbar)
		binding.etTitle.text = mainCategory?.title
		binding.imgBack.setOnClickListener { finish() }
		setUpRecyclerView()
		initCategoryViewModel()
		observeCategories()
		subCategoryViewModel?.getProgressUpdate()?.observe(this) { progressUpdate: PROGRESS_UPDATE ->
			handleProgress(progressUpdate)
		}
		mainCategory?.let { subCategoryViewModel?.initCategoryUpdate(it.id) }

		binding.imgShare.setOnClickListener { ShareApp(this) }
		if (!BillingData.isPaid()) {
			loadBanner()
		}
		// This is assigned during onCreate, before LiveData delivers the first category list to
		// observeSpecial, so it is already set when that callback uses it.
		specialViewModel = ViewModelProvider(this).get(SpecialViewModel::class.java)
		observeScore()
		binding.tvScore.setOnClickListener {
			user?.uid?.let { uid -> AddCoinsActivity.start(this, uid) }
		}
	}

	private fun observeScore() {
		authViewModel?.getUserScore()?.observe(this) { score: Int ->
			binding.tvScore.text = String.format(getString(R.string.user_score), score)
			currentScore = score
		}
	}

	/**
	 * WORKING shows the progress bar and every other state hides it. ERROR and SUCCESS also show a
	 * message, while any other state only hides the bar.
	 */
	private fun handleProgress(progressUpdate: PROGRESS_UPDATE) {

		if (progressUpdate == PROGRESS_UPDATE.WORKING) binding.progressBar.visibility = View.VISIBLE
		else binding.progressBar.visibility = View.GONE
		if (progressUpdate == PROGRESS_UPDATE.ERROR) showMessage(this, getString(R.string.error))
		else if (progressUpdate == PROGRESS_UPDATE.SUCCESS) showMessage(this, getString(R.string.success_))
	}

	private fun observeCategories() {
		subCategoryViewModel?.getCategories()?.observe(this) {
			observeSpecial(it)
		}
	}

	/**
	 * Each unlocked id from getSpecial sets isFree on the matching item in place. For example, if
	 * "12" is in the set, the item with id 12 becomes free. Items are never set back to false, and
	 * nothing is submitted when there is no user uid.
	 */
	fun observeSpecial(items: List<SubCategory>?) {
		user?.uid?.let { uid ->
			specialViewModel?.getSpecial(uid)?.observe(this) { special ->
				items?.forEach { category ->
					if (special.contains(category.id.toString()))
						category.isFree = true
				}
				submitList(items)
			}
		}
	}

	/**
	 * The empty-state layout is shown for a null or empty list and hidden otherwise.
	 */
	fun submitList(list: List<SubCategory>?) {
		adapter?.submitList(list)
		adapter?.notifyDataSetChanged()
		isEmptyList(list)
	}

	private fun initCategoryViewModel() {
		subCategoryViewModel = ViewModelProvider(this).get(SubCategoryViewModel::class.java)
	}

	private fun isEmptyList(list: List<Category?>?) {
		if (list.isNullOrEmpty()) binding.llEmpty.visibility = View.VISIBLE
		else binding.llEmpty.visibility = View.GONE
	}

	private fun setUpRecyclerView() {
		adapter = SubCategoryAdapter(object : SubCategoryAdapter.OnItemClickListener {
			override fun OnItemClicked(category: SubCategory?) {
				if (mainCategory != null && category != null) {
					// Free items always open the exam dialog. Paid users also get it, but only for
					// main categories that are not special tests. In every other case the paid
					// dialog opens, so special-test items still need unlocking even for paid
					// users.
					if (category.isFree || (BillingData.isPaid() && !mainCategory!!.isSpecialTest())) showExamDialog(mainCategory!!, category)
					else showPaidDialog(mainCategory!!, category)
				}
			}
		}, mainCategory?.isSpecialTest() == true)
		val manager: RecyclerView.LayoutManager = LinearLayoutManager(this)
		binding.rView.layoutManager = manager
		binding.rView.setHasFixedSize(true)
		binding.rView.requestDisallowInterceptTouchEvent(true)
		binding.rView.adapter = adapter
	}

	/**
	 * For special tests, the title, the description and the upgrade label are replaced. The
	 * upgrade button then opens SpecialPaymentActivity for this subcategory instead of
	 * PaymentActivity.
	 */
	private fun showPaidDialog(main: Category, sub: SubCategory) {
		val builder = AlertDialog.Builder(this)
		val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt_payment, null)
		builder.setView(dialogView)

		val btnPurchaseCoins = dialogView.findViewById<TextView>(R.id.btnPurchaseCoins)
		val btnUpgrade = dialogView.findViewById<TextView>(R.id.btnUpgrade)
		val btnUnlock = dialogView.findViewById<TextView>(R.id.btnUnlock)

		// modify text etc
		if (main.isSpecialTest()) {
			val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
			val tvDescription = dialogView.findViewById<TextView>(R.id.tvDescription)
			tvTitle.text = resources.getString(R.string.special_test)
			tvDescription.text = resources.getString(R.string.special_activity_description)
			btnUpgrade.text = resources.getString(R.string.buy_now)
		}
		val alertDialog = builder.create()
		val window: Window = alertDialog.window!!
		window.attributes?.windowAnimations = R.style.DialogAnimationTheme
		alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
		alertDialog.show()
		btnPurchaseCoins.setOnClickListener {
			alertDialog.dismiss()
			user?.uid?.let { uid -> AddCoinsActivity.start(this, uid) }
		}
		btnUpgrade.setOnClickListener {
			alertDialog.dismiss()
			if (main.isSpecialTest()) user?.uid?.let { uid -> SpecialPaymentActivity.start(this, uid, sub) }
			else PaymentActivity.start(this)
		}
		btnUnlock.setOnClickListener {
			alertDialog.dismiss()
			unLockCategory(main, sub)
		}
	}

	private fun unLockCategory(main: Category?, sub: SubCategory) {
		// special tests cost more coins to unlock
		val cost = if (main?.isSpecialTest() == true) 5000 else 1000
		if (cost <= currentScore) {
			// The score is lowered locally before the save is confirmed. It keeps this value even
			// if the save fails, until observeScore delivers a new score.
			currentScore -= cost
			user?.uid?.let {
				authViewModel?.updateScoreWithCallBack(it, currentScore)?.observe(this) { saved: Boolean? ->
					if (saved == true) {
						user?.uid?.let { uid ->
							specialViewModel?.addSpecial(uid, sub.id.toString())
						}
					}
				}
			}
		} else showMessage(this, "Not Enough Coins")
	}

	/**
	 * Practice mode passes true as the last argument to ExamActivity.start, and the real test
	 * leaves that argument out.
	 */
	private fun showExamDialog(main: Category, sub: SubCategory) {
		val builder = AlertDialog.Builder(this)
		val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exam_type, null)
		builder.setView(dialogView)

		val btnPractive = dialogView.findViewById<TextView>(R.id.btn_practive)
		val btnRealTest = dialogView.findViewById<TextView>(R.id.btn_real_test)

		val alertDialog = builder.create()
		val window: Window = alertDialog.window!!
		window.attributes?.windowAnimations = R.style.DialogAnimationTheme
		alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
		alertDialog.show()
		btnPractive.setOnClickListener {
			alertDialog.dismiss()
			ExamActivity.start(this, main, sub, true)
		}
		btnRealTest.setOnClickListener {
			alertDialog.dismiss()
			ExamActivity.start(this, main, sub)
		}
	}

	/**
	 * The ad view is made visible only once an ad loads. A failed load just logs its error code,
	 * so the view keeps whatever visibility the layout gave it.
	 */
	private fun loadBanner() {

		val adRequest = AdRequest.Builder().build()
		binding.adView.loadAd(adRequest)
		binding.adView.adListener = object : AdListener() {
			override fun onAdLoaded() {
				binding.adView.visibility = View.VISIBLE
			}

			override fun onAdFailedToLoad(errorCode: Int) {
				Log.i("admob", "onAdFailedToLoad")
				Log.i("admob", "error code $errorCode")
			}

			override fun onAdOpened() {
				Log.i("admob", "onAdOpened")
			}

			override fun onAdLeftApplication() {
				Log.i("admob", "onAdLeftApplication")
			}

			override fun onAdClosed() {
				Log.i("admob", "onAdClosed")
			}
		}
	}
}
