/*
 * Shows a full-screen preview of one wallpaper from a list passed in the launching intent, and
 * lets the user step through the list, favorite, share or set the current entry. setupInitializer
 * reads the parameters, restores the position and the last action values, then wires each button
 * to actions built by the private helpers. Changing the position refreshes currentWallpaper,
 * reloads the image through a shared Fresco controller builder, and pans the scroll view once the
 * image arrives. Share and set both pass through fullAdAction, which decides per option and ad
 * phase whether a fullscreen ad is shown and then hands BEFORE-phase share or set on to
 * shareAction or setAction. currentWallpaper, actionHolder, lockAnimation and scrollOut are shared
 * between these flows.
 */
package com.cynelix.wallpapers3d.preview2

import android.Manifest
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView

import com.daimajia.androidanimations.library.BaseViewAnimator
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.cynelix.core.WallpaperFavoriteStateManager
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.BaseActivity
import com.cynelix.wallpapers3d.NoInternetFragment
import com.cynelix.wallpapers3d.NoInternetInterface
import com.cynelix.wallpapers3d.R
import com.cynelix.wallpapers3d.actions.ButtonAnimationAction
import com.cynelix.wallpapers3d.actions.DownloadFileAction
import com.cynelix.wallpapers3d.actions.FavouriteStateChangeAction
import com.cynelix.wallpapers3d.actions.ShowPermissionSnackbar
import com.cynelix.wallpapers3d.databinding.ActivityWallpaperPreview2Binding
import com.cynelix.wallpapers3d.helpers.AdsSetup
import com.cynelix.wallpapers3d.preview.ScrollOutLeft
import com.cynelix.wallpapers3d.preview.ScrollOutRight
import com.cynelix.wallpapers3d.preview.ShowWallpaperInfoAction
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperActivity
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperParameters
import com.obsavo.android.actions.ActionCallerCreatorImpl
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.android.helpers.permission.PermissionActionCaller
import com.obsavo.android.hide
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.logic.viewfillers.ViewFillersWrapper
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.android.operators.fillers.LazyViewFiller
import com.obsavo.android.show
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ActionWrappers
import com.obsavo.operators.actions.Actions
import com.obsavo.operators.actions.LazyAction
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.and
import com.obsavo.operators.actions.asAction
import com.obsavo.operators.actions.asParametrized
import com.obsavo.operators.actions.ifNotNull
import com.obsavo.operators.actions.map
import com.obsavo.operators.actions.withStatic
import com.obsavo.operators.extractors.Extractor
import com.obsavo.operators.fillers.ViewFiller
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.matchers.MatchQueue
import com.obsavo.operators.values.ValueHolder
import com.obsavo.operators.values.set
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.ShareWallpaperAction
import com.obsavo.wallpaper_support.actions.ShowFullscreenAdAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import kotlin.properties.Delegates

class WallpaperPreviewActivity2 : BaseActivity<ActivityWallpaperPreview2Binding>(), NoInternetInterface {


	// Keeps currentWallpaper in step with the shown position.
	private var currentPosition by Delegates.vetoable(0) { _, _, newValue ->
		currentWallpaper = params.elements[newValue]
		true
	}
	/**
	 * Assigned first in setupInitializer; it must be set before currentPosition is, because the
	 * delegate reads params.elements.
	 */
	private lateinit var params: PreviewActivityParam

	/**
	 * Display size in pixels, read once on first use; only x, the screen width, is used to centre
	 * the pan start point.
	 */
	private val measureScreen by lazy {
		val point = Point()
		windowManager.defaultDisplay.getSize(point)
		Point(point.x, point.y)
	}
	/**
	 * Created before its target exists; setupInitializer binds it to the wallpaper load, so
	 * tryAgain can reload the current entry.
	 */
	private val lazyReloadAction = LazyAction<Boolean>()
	private lateinit var currentPositionHolder: ValueHolder<Int>

	/**
	 * Counts Next/Previous presses and is reset on reaching adsOnPreviewCount; with a count of 3,
	 * the ad fires on the 3rd, 6th, 9th press.
	 */
	val adsCounter = AtomicInteger(0)
	lateinit var currentWallpaper: WallpaperEntry
	/**
	 * Holds the ActionValues of the share flow across asynchronous permission, download and share
	 * results; the initial value uses item id -1, DOWNLOAD and NONE.
	 */
	private lateinit var actionHolder: ValueHolder<ActionValues>
	private lateinit var setAction: ParametrizedAction<ActionValues>
	private lateinit var shareAction: ParametrizedAction<ActionValues>
	/**
	 * Set when a set or download result arrives, so the next pan jumps straight to its start
	 * point; cleared whenever the position changes.
	 */
	private var lockAnimation = false
	/**
	 * File from the last DOWNLOAD result; while null, the banner's open button does nothing.
	 */
	private var downloadFile: File? = null

	/**
	 * Zero or negative delays show nothing; a 2000 ms delay keeps the overlay up for 2500 ms.
	 */
	override fun showAdsDelayView(delayTime: Long) {
		if (delayTime > 0) {
			binding.adsBefore.show()
			Handler(Looper.getMainLooper()).postDelayed({
				binding.adsBefore.hide()
			}, delayTime + 500)
		}
	}

	override fun getBindingView(inflater: LayoutInflater): ActivityWallpaperPreview2Binding {
		return ActivityWallpaperPreview2Binding.inflate(inflater)
	}

	private val fullAdAction by lazy {
		ShowFullscreenAdAction(this@WallpaperPreviewActivity2, R.string.admob_fullscreen, {
			val config = BaseAppContext.daggerComponent.getAdsConfigProvider()
			// Download, share and go-to-set allow an ad only in the BEFORE phase and only with
			// their config flag; the three set options use adsOnSetWallpaper before and
			// adsOnSetAfterWallpaper otherwise; JUST_SHOW_WALLPAPER needs only BEFORE. Any other
			// option throws.
			when (it.option) {
				WallpaperOption.DOWNLOAD -> {
					it.adState == AdAvailableOption.BEFORE && config.adsOnDownload
				}

				WallpaperOption.SET_BY_SYSTEM_INTENT, WallpaperOption.SET_WALLPAPER, WallpaperOption.SET_ON_LOCKSCREEN -> {
					if (it.adState == AdAvailableOption.BEFORE) {
						config.adsOnSetWallpaper
					} else {
						config.adsOnSetAfterWallpaper
					}
				}

				WallpaperOption.SHARE -> {
					it.adState == AdAvailableOption.BEFORE && config.adsOnShare
				}

				WallpaperOption.GO_TO_SET -> {
					it.adState == AdAvailableOption.BEFORE && config.adAfterBird
				}

				WallpaperOption.JUST_SHOW_WALLPAPER -> {
					it.adState == AdAvailableOption.BEFORE
				}

				else -> throw RuntimeException("Unsupported type " + it.option)
			}
		}, {
			// Only BEFORE-phase share and go-to-set continue here. The share flow later calls
			// fullAdAction again with AFTER, which the first lambda turns down for SHARE and this
			// branch ignores, so no loop forms.
			if (it.option == WallpaperOption.SHARE && it.adState == AdAvailableOption.BEFORE) {
				shareAction.execute(it)
			} else if (it.option == WallpaperOption.GO_TO_SET && it.adState == AdAvailableOption.BEFORE) {
				setAction.execute(it)
			}
		}, {
			// Shows the delay overlay for the configured ads delay; the last lambda toggles the
			// black backdrop behind the ad.
			BaseAppContext.daggerComponent.getAdsConfigProvider().adsDelayTime.apply {
				showAdsDelayView(this)
			}
		}, WPLogger("ADS"), { block ->
			binding.adsBlackBackground.visibility = if (block) View.VISIBLE else View.GONE
		})
	}

	/**
	 * The Boolean is discarded by the bound action, which always loads the entry at
	 * currentPosition.
	 */
	override fun tryAgain() {
		lazyReloadAction.execute(true)
	}

	override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {

		// Throws if the intent carries no PreviewActivityParam.
		params = intent.getParameter<PreviewActivityParam>()!!
		val elements = params.elements
		// indexOf gives -1 when selected is not in elements, which the position delegate then
		// rejects with an exception on the next assignment.
		currentPositionHolder = createRestoredValueHolder(
			"CurrentPositionHolder", elements.indexOf(params.selected)
		)
		// Also sets currentWallpaper through the delegate, which every action built below reads
		// when it runs.
		currentPosition = currentPositionHolder.value
		actionHolder = createRestoredValueHolder(
			"ActionValueHolder", ActionValues(
				-1, WallpaperOption.DOWNLOAD, null, AdAvailableOption.NONE, false
			)
		)

		// Reads the favourite state of whatever wallpaper is current at execution time and swaps
		// the favorite icon to match.
		val isFavouriteAction = Actions.withDynamicParam(Actions.fill(getFavoriteButtonViewFiller())) {
			WallpaperFavoriteStateManager.getWallpaperFavouriteState(this) {
				currentWallpaper
			}.value
		}
		shareAction = getAfterAdShareAction()

		init.addFragment(
			supportFragmentManager,
			R.id.no_internet_container,
			{ NoInternetFragment() },
			"NO_INTERNET_FRAGMENT"
		)

		val stopAnimationAction: Action = getStopAnimationAction().withStatic(binding.fragmentWallpaperPreview.horizontalScrollView)

		// Ignores its input and loads params.elements[currentPosition], so it always follows the
		// latest navigation.
		val showWallpaperAction = showWallpaperAction(stopAnimationAction).map { _: Any? -> params.elements[currentPosition] }.asAction()

		setAction = getHelper().call(SetWallpaperActivity::class.java)
			.onResultData<ActionValues>(ifNotNull {
				// Freezes panning so the image stays at its start point while the result banner is
				// shown.
				lockAnimation = true
				// Both set options show the set message and DOWNLOAD shows download-complete with
				// an open button; other options give null, so no banner appears.
				when (it.option) {
					WallpaperOption.SET_ON_LOCKSCREEN -> getString(com.cynelix.wallpapers3d.core.R.string.wallpaper_set)
					WallpaperOption.SET_WALLPAPER -> getString(com.cynelix.wallpapers3d.core.R.string.wallpaper_set)
					WallpaperOption.DOWNLOAD -> getString(com.cynelix.wallpapers3d.core.R.string.download_complete)
					else -> null
				}?.apply {
					stopAnimationAction.execute()
					binding.wallapaperSetViewText.text = this
					if (it.option == WallpaperOption.DOWNLOAD) {
						downloadFile = it.file
						binding.wallapaperSetViewImage.setImageResource(R.drawable.ic_wallpaper_downloaded)
						binding.wallapaperSetViewBtn.show()
					} else {
						binding.wallapaperSetViewImage.setImageResource(R.drawable.ic_wallpaper_set)
						binding.wallapaperSetViewBtn.hide()
					}
					// Both animations start now: the fade-in takes 0–500 ms, the fade-out runs
					// from 2000 to 3000 ms and then hides the banner.
					YoYo.with(Techniques.FadeIn).duration(500).onStart {
						binding.wallapaperSetView.alpha = 0f
						binding.wallapaperSetView.show()
					}.playOn(binding.wallapaperSetView)
					YoYo.with(Techniques.FadeOut).duration(1000).delay(2000).onEnd {
						binding.wallapaperSetView.alpha = 0f
						binding.wallapaperSetView.hide()
					}.playOn(binding.wallapaperSetView)
				}
			}).map { _: ActionValues ->
				SetWallpaperParameters(currentWallpaper)
			}

		// Every button runs its press animation and then the action matched to its ButtonActions
		// value.
		val onOnItemClick = onButtonClick(showWallpaperAction, isFavouriteAction)

		init.addOnClick(
			onOnItemClick.map { v: View -> ButtonActions.Previous to v }, view(R.id.btnPrevious)
		)
		init.addOnClick(
			onOnItemClick.map { v: View -> ButtonActions.Next to v }, view(R.id.btnNext)
		)
		init.addOnClick(
			onOnItemClick.map { v: View -> ButtonActions.Set to v }, view(R.id.btnSetWallpaper)
		)
		init.addOnClick(
			onOnItemClick.map { v: View -> ButtonActions.Favorite to v }, view(R.id.btnFavorite)
		)
		init.addOnClick(
			onOnItemClick.map { v: View -> ButtonActions.Share to v }, view(R.id.btnShare)
		)

		init.addOnClick(Action {
			onBackPressed()
		}, view(R.id.btn_back))
		init.addOnClick(showWallpaperInfoAction(), view(R.id.btn_info))

		// Returning false lets the scroll view still handle the touch after the pan is stopped.
		init.add(
			{ view ->
				view.setOnTouchListener { _, _ ->
					stopAnimationAction.execute()
					false
				}
			}, ViewProvider<HorizontalScrollView> { binding.fragmentWallpaperPreview.horizontalScrollView })

		lazyReloadAction.setRealAction(showWallpaperAction.asParametrized())
		// Runs once at start to load the first image and set the favorite icon.
		init.addAction(showWallpaperAction)
		init.addAction(isFavouriteAction)
		init.add(AdsSetup { it.adsOnPreview }, view(R.id.adView))

		// Opens the downloaded file through a content URI, granting the viewer read access to it.
		init.addOnClick(Action {
			downloadFile?.let { file ->
				getHelper().windowCaller.call(
					Intent().apply {
						action = Intent.ACTION_VIEW
						addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
						setDataAndType(
							GenericFileProvider.getUriForFile(this@WallpaperPreviewActivity2, file), "image/*"
						)
					}, 322
				)
			}
		}, view(R.id.wallapaper_set_view_btn))
	}

	private fun showWallpaperInfoAction(): Action {
		return Actions.withDynamicParam(ShowWallpaperInfoAction(this, supportFragmentManager, getHelper())) {
			currentWallpaper
		}
	}

	/**
	 * Next and Previous move the position, reload and refresh the favorite icon; Favorite toggles
	 * the state of the current wallpaper and refreshes the icon on result; Share starts the
	 * permission check; Set goes through fullAdAction as GO_TO_SET, whose BEFORE branch opens the
	 * set screen.
	 */
	private fun onButtonClick(showWallpaperAction: Action, isFavouriteAction: Action): ParametrizedAction<Pair<ButtonActions, View>> {
		val buttonAnimationAction = ButtonAnimationAction(this)
		val changeAction = changeWallpaperAction().and(showWallpaperAction.asParametrized())
			.and(isFavouriteAction.asParametrized())
		val logicHelper = getHelper() as LogicHelper
		val favouriteActionCode = logicHelper.namedProvider.getNextActionCode(FavouriteStateChangeAction::class)
		val favouriteAction = ActionCallerCreatorImpl(logicHelper.actionProvider, { _: ButtonActions ->
			FavouriteStateChangeAction(currentWallpaper)
		}, favouriteActionCode).onResult(isFavouriteAction.asParametrized())
		val shareButtonAction = getShareWallpaperAction().map { _: ButtonActions ->
			ActionValues(
				currentWallpaper.itemId, WallpaperOption.SHARE, null, AdAvailableOption.BEFORE, false
			)
		}
		val setButtonAction = fullAdAction.map { _: ButtonActions ->
			ActionValues(
				currentWallpaper.itemId, WallpaperOption.GO_TO_SET, null, AdAvailableOption.BEFORE, false
			)
		}
		val queue = MatchQueue<ButtonActions>()
		queue.`when`(ButtonActions.Next).then(changeAction)
		queue.`when`(ButtonActions.Previous).then(changeAction)
		queue.`when`(ButtonActions.Set).then(setButtonAction)
		queue.`when`(ButtonActions.Favorite).then(favouriteAction)
		queue.`when`(ButtonActions.Share).then(shareButtonAction)
		val animationAction = buttonAnimationAction.map { pair: Pair<ButtonActions, View> -> pair.second }
		return animationAction.and(ActionWrappers.wrapMatcher(queue).map { pair: Pair<ButtonActions, View> -> pair.first })
	}

	/**
	 * Wraps at both ends: with 5 elements, Next from 4 gives index 5, equal to size, so 0;
	 * Previous from 0 gives -1, so 4.
	 */
	private fun changeWallpaperAction(): ParametrizedAction<ButtonActions> {
		return ParametrizedAction<ButtonActions> {
			val index = currentPosition + if (it == ButtonActions.Next) 1 else -1
			val adsCount = BaseAppContext.daggerComponent.getAdsConfigProvider().adsOnPreviewCount
			// A count of zero or less turns preview ads off; the ad is requested before the
			// position changes.
			if (adsCount > 0) {
				if (adsCounter.incrementAndGet() == adsCount) {
					adsCounter.set(0)
					fullAdAction.execute(
						ActionValues(
							-1, WallpaperOption.JUST_SHOW_WALLPAPER, null, AdAvailableOption.BEFORE, false
						)
					)
				}
			}
			currentPosition = if (index < 0) {
				params.elements.size - 1
			} else if (index == params.elements.size) {
				0
			} else {
				index
			}
			// Stored so the position survives recreation.
			currentPositionHolder.value = currentPosition
			lockAnimation = false
		}
	}

	/**
	 * One builder and listener serve every load; each call passes the old controller so Fresco can
	 * reuse it.
	 */
	private fun showWallpaperAction(stopAnimationAction: Action): ParametrizedAction<WallpaperEntry> {
		val action: Action = getAnimateAction()
		val builder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
			.setControllerListener(object : ControllerListener<ImageInfo> {

				override fun onSubmit(id: String, callerContext: Any?) {
					// Stops any running pan and hides the no-internet fragment before the new
					// request begins.
					stopAnimationAction.execute()
					supportFragmentManager.beginTransaction().apply {
						supportFragmentManager.findFragmentById(R.id.no_internet_container)?.apply {
							hide(this)
						}
						commit()
					}
					binding.fragmentWallpaperPreview.progressContainer.show()
				}

				override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
					// Sizes the view to the image; a 3000×1500 image gives aspect ratio 2.0. The
					// pan starts only after this.
					binding.fragmentWallpaperPreview.myImageView.setAspectRatio(
						imageInfo!!.width / imageInfo.height.toFloat()
					)
					binding.fragmentWallpaperPreview.progressContainer.hide()
					action.execute()
				}

				override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
				}

				override fun onFailure(id: String, throwable: Throwable) {
					// On failure the no-internet fragment is shown, and its tryAgain reloads the
					// same position.
					supportFragmentManager.beginTransaction().apply {
						supportFragmentManager.findFragmentById(R.id.no_internet_container)?.apply {
							show(this)
						}
						commit()
					}
					binding.fragmentWallpaperPreview.progressContainer.hide()
				}

				override fun onRelease(id: String) {
				}

				override fun onIntermediateImageFailed(id: String, throwable: Throwable) {
				}
			})
		return ParametrizedAction<WallpaperEntry> {
			binding.fragmentWallpaperPreview.myImageView?.apply {
				builder.oldController = controller
				controller = builder.setUri(
					Uri.parse(
						BaseAppContext.daggerComponent.getCurrentServer().getCurrentServer().getPreviewAddress(it.itemId)
					)
				).build()
			}
		}
	}

	private var scrollOut: BaseViewAnimator? = null

	/**
	 * Posted to the scroll view so the image width is read after layout.
	 */
	private fun getAnimateAction(): Action {
		return Action {
			binding.fragmentWallpaperPreview.horizontalScrollView.post {
				val width = binding.fragmentWallpaperPreview.myImageView.width
				// Centres the focus column on screen: with width 3000, kadr / 100 equal to 0.6 and
				// screen width 1080, point is 1800 − 540 = 1260.
				val point = (width * (currentWallpaper.kadr / 100)).toInt() - measureScreen.x / 2
				// A kadr of 50 or more pans right from the point; below that ScrollOutLeft also
				// gets the screen and image widths. The animation runs for 5000 ms unless
				// lockAnimation is set.
				scrollOut = if (currentWallpaper.kadr >= 50) {
					ScrollOutRight()
						.apply {
							setStartPoint(point)
						}
				} else {
					ScrollOutLeft()
						.apply {
							setStartPoint(point, measureScreen.x, width)
						}
				}
				if (lockAnimation) {
					binding.fragmentWallpaperPreview.horizontalScrollView.scrollTo(point, 0)
				} else {
					YoYo.with(scrollOut!!).duration(5000).playOn(binding.fragmentWallpaperPreview.horizontalScrollView)
				}
			}
		}
	}

	/**
	 * Cancels the stored pan only while it runs, then clears any view animation on the given view.
	 */
	private fun getStopAnimationAction(): ParametrizedAction<View> {
		return ParametrizedAction {
			scrollOut?.apply {
				if (isRunning) {
					cancel()
				}
			}
			it.clearAnimation()
		}
	}

	private fun getFavoriteButtonViewFiller(): ViewFiller<Boolean> {
		val extractor = Extractor<Boolean, Int> {
			if (it) {
				R.drawable.ic_favorite_yes
			} else {
				R.drawable.ic_favorite_no
			}
		}
		val iconFiller = ViewFillersWrapper.iconSrc(R.id.btnFavorite, extractor, this)
		return LazyViewFiller(iconFiller, view(R.id.btnFavorite)) as ViewFiller<Boolean>
	}

	/**
	 * Stores the values in actionHolder first so the permission result, which carries only a
	 * Boolean, can pass them on. A denial shows a snackbar; a grant sends the values to
	 * fullAdAction, whose BEFORE branch runs shareAction.
	 */
	private fun getShareWallpaperAction(): ParametrizedAction<ActionValues> {
		val logicHelper = getHelper() as LogicHelper
		val permissionActionCode = logicHelper.namedProvider.getNextActionCode(PermissionActionCaller::class)
		val share = ActionCallerCreatorImpl(logicHelper.actionProvider, { _: ActionValues ->
			PermissionActionCaller(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
		}, permissionActionCode)
			.onResult { granted ->
				if (!granted) {
					ShowPermissionSnackbar().execute(this)
				} else {
					fullAdAction.execute(actionHolder.value)
				}
			}
		return actionHolder.set().and(share)
	}

	private fun getAfterAdShareAction(): ParametrizedAction<ActionValues> {
		// Share text made of the app name and a store listing for this package.
		val applicationName = getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + applicationInfo.packageName
		val logicHelper = getHelper() as LogicHelper
		val shareActionCode = logicHelper.namedProvider.getNextActionCode(ShareWallpaperAction::class)
		val share = ActionCallerCreatorImpl(logicHelper.actionProvider, { values: ActionValues ->
			ShareWallpaperAction(values.file, applicationName)
		}, shareActionCode)
			.onResult {
				// Calls fullAdAction in the AFTER phase, which declines an ad for SHARE, then
				// hides the progress view.
				fullAdAction.execute(actionHolder.value.copy(adState = AdAvailableOption.AFTER))
			}.and(ParametrizedAction<ActionValues> {
				binding.fragmentWallpaperPreview.progressContainer.hide()
			})
		// Chain order: store the values, show progress, download the file, then share the
		// downloaded file with the share text.
		val showProgress = actionHolder.set().and(ParametrizedAction<ActionValues> {
			binding.fragmentWallpaperPreview.progressContainer.show()
		})
		val downloadHelper = getHelper() as LogicHelper
		val downloadActionCode = downloadHelper.namedProvider.getNextActionCode(DownloadFileAction::class)
		return showProgress.and(ActionCallerCreatorImpl(downloadHelper.actionProvider, { values: ActionValues ->
			DownloadFileAction(values)
		}, downloadActionCode).onResult(share))
	}
}
