/*
 * Shows one wallpaper as a blurred backdrop plus a horizontally scrollable full preview, and turns
 * clicks on the set, download and lock-screen buttons into chains of actions. A click builds an
 * ActionValues in the BEFORE ad state; download-type options first ask for storage permission, the
 * others go straight to the fullscreen ad action, whose follow-up downloads the file with the
 * state switched to AFTER. The download result is routed by option to the ad, the system
 * set-wallpaper caller or a crop at the current scroll offset, and each path ends in the ad action
 * again, which then returns an OK result. actionHolder carries the current ActionValues between
 * these asynchronous steps, because results registered by action type read it back rather than
 * receive it.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.Manifest
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.cynelix.core.dagger.AdsConfigProvider
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.BaseActivity
import com.cynelix.wallpapers3d.R
import com.cynelix.wallpapers3d.actions.ButtonAnimationAction
import com.cynelix.wallpapers3d.actions.DownloadFileAction
import com.cynelix.wallpapers3d.actions.ShowPermissionSnackbar
import com.cynelix.wallpapers3d.databinding.ActivitySetWallpaperBinding
import com.obsavo.android.actions.ActionCallerCreatorImpl
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.android.helpers.actions.SharedPreferencesCounter
import com.obsavo.android.helpers.permission.PermissionActionCaller
import com.obsavo.android.hide
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.android.intentCaller.returnOkResult
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.android.show
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ActionWrappers
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.and
import com.obsavo.operators.actions.ifNotNull
import com.obsavo.operators.actions.map
import com.obsavo.operators.actions.onlyIf
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.matchers.MatchQueue
import com.obsavo.operators.matchers.Matcher
import com.obsavo.operators.setups.Setup
import com.obsavo.operators.values.ValueHolder
import com.obsavo.operators.values.set
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.SetSystemWallpaperAction
import com.obsavo.wallpaper_support.actions.ShowFullscreenAdAction
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import com.obsavo.wallpaper_support.helpers.isWallpaperOnLockScreenSupported
import java.io.File

class SetWallpaperActivity : BaseActivity<ActivitySetWallpaperBinding>() {

	/**
	 * Counts how often the hand hint has played; read at setup to hide the hint and before each
	 * animation to decide whether it plays.
	 */
	private val handCounter: SharedPreferencesCounter by lazy { getAppComponent().handCounter }

	/**
	 * Lazy, so it is built on first use inside setupInitializer; the button, permission, download,
	 * system-wallpaper and cut paths all share this one instance.
	 */
	private val fullAdAction: ShowFullscreenAdAction by lazy {
		ShowFullscreenAdAction(
				this,
				R.string.admob_fullscreen,
				{
					// Decides whether a fullscreen ad is shown for the chosen option and ad state
					val adsConfig: AdsConfigProvider = BaseAppContext.getDaggerComponent().adsConfigProvider
					// Only the three set options can also show an ad in the AFTER state, under a
					// separate flag; download, share and GO_TO_SET show one only in the BEFORE
					// state, and any other option throws.
					when (it.option) {
						WallpaperOption.DOWNLOAD -> it.adState == AdAvailableOption.BEFORE && adsConfig.adsOnDownload
						WallpaperOption.SET_WALLPAPER,
						WallpaperOption.SET_BY_SYSTEM_INTENT,
						WallpaperOption.SET_ON_LOCKSCREEN -> if (it.adState == AdAvailableOption.BEFORE) adsConfig.adsOnSetWallpaper else adsConfig.adsOnSetAfterWallpaper
						WallpaperOption.SHARE -> it.adState == AdAvailableOption.BEFORE && adsConfig.adsOnShare
						WallpaperOption.GO_TO_SET -> it.adState == AdAvailableOption.BEFORE && adsConfig.adAfterBird
						else -> throw RuntimeException("Unsupported type ${it.option}")
					}
				},
				{
					// afterFullAdAction is lateinit and is assigned in setupInitializer before any
					// click can reach this callback.
					afterFullAdAction.execute(it)
				},
				{
					// The configured delay both shows the placeholder and is returned through also
					// as this lambda's result.
					BaseAppContext.getDaggerComponent().adsConfigProvider.adsDelayTime.also { delay ->
						showAdsDelayView(delay)
					}
				},
				WPLogger("ADS"),
				{ binding.adsBlackBackground.visibility = if (it) View.VISIBLE else View.GONE }
		)
	}

	/**
	 * Non-positive delays leave the placeholder hidden; with a 2000 ms delay it shows now and
	 * hides 2500 ms later.
	 */
	override fun showAdsDelayView(delayTime: Long) {
		if (delayTime > 0) {
			binding.adsBefore.show()
			// Hide the placeholder shortly after the ad delay has passed
			Handler(Looper.getMainLooper()).postDelayed({
				binding.adsBefore.hide()
			}, delayTime + 500)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the preview can
		// draw under the system bars.
		window.setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
		)
	}

	override fun getBindingView(inflater: LayoutInflater): ActivitySetWallpaperBinding {
		return ActivitySetWallpaperBinding.inflate(inflater)
	}

	override fun setupInitializer(
			init: InitializerManger,
			savedInstanceState: Bundle?
	) {
		// The parameter must be present (the !! throws otherwise) and must be set first, since the
		// setups below read param.entry.
		param = intent.getParameter<SetWallpaperParameters>()!!

		// Created before afterFullAd and onButtonClickAction call actionHolder.set(), which would
		// fail on the uninitialized lateinit.
		actionHolder = createRestoredValueHolder("ValueHolder", null)
		val fullscreenAdAction: ShowFullscreenAdAction = fullAdAction

		// A granted permission resumes the flow by passing the held values to the ad action; a
		// denial only shows the snackbar.
		getHelper().registerForAction(PermissionActionCaller::class, ParametrizedAction<Boolean> { granted ->
			if (granted) fullscreenAdAction.execute(actionHolder.getValue())
			else ShowPermissionSnackbar().execute(this)
		})

		// Must be assigned before any ad can run, because the ad action's follow-up callback reads
		// this field.
		afterFullAdAction = afterFullAd()
		afterDownloadAction(fullscreenAdAction)
		// The Boolean result of the system set is ignored; the held values, already in the AFTER
		// state, go to the ad action, which may show the after-set ad and then return the result.
		getHelper().registerForAction(SetSystemWallpaperAction::class, fullscreenAdAction.map { _: Boolean ->
			actionHolder.getValue()
		})

		afterCutAction()

		init.addOnClick(Action { onBackPressed() }, view(R.id.btn_back))
		init.addAction {
			// The hint is hidden for good once the counter reaches 4. The animation's own check
			// (getAnimateAction) uses <= 4, so the two limits overlap at exactly 4.
			if (handCounter.counter >= 4) binding.setFrameHelper.hide()
		}

		init.add(configureBlurEffect(param.entry), view(R.id.blurImageView))
		init.add(
				configureContentImage(param.entry, getAnimateAction(param.entry)), ViewProvider<SimpleDraweeView> {
			binding.contentImageView
		}
		)
		// One shared chain serves all four buttons; each click is paired with its own option
		// before entering it.
		onButtonClickAction(fullscreenAdAction).let { emit ->
			init.addOnClick(emit.map { view: View -> view to WallpaperOption.SET_BY_SYSTEM_INTENT }, view(R.id.btnSet))
			init.addOnClick(emit.map { view: View -> view to WallpaperOption.DOWNLOAD }, view(R.id.btnDownload))
			init.addOnClick(emit.map { view: View -> view to WallpaperOption.SET_ON_LOCKSCREEN }, view(R.id.btnSetOnLockScreen))
			init.addOnClick(emit.map { view: View -> view to WallpaperOption.SET_WALLPAPER }, view(R.id.btnSetWallpaper))
		}

		// Only the button is hidden; its click handler stays registered.
		if (!isWallpaperOnLockScreenSupported()) {
			binding.btnSetOnLockScreen.hide()
		}
	}

	private lateinit var afterFullAdAction: ParametrizedAction<ActionValues>
	/**
	 * map turns the incoming values into an AFTER copy before the holder, progress and download
	 * see them, while onlyIf still tests the original state. So a BEFORE input starts the download
	 * with AFTER values, and an AFTER input takes the otherwise branch.
	 */
	private fun afterFullAd(): ParametrizedAction<ActionValues> {
		val helper = getHelper() as LogicHelper
		val downloadFileAction = ActionCallerCreatorImpl(
				helper.actionProvider,
				{ values: ActionValues -> DownloadFileAction(values) },
				helper.namedProvider.getNextActionCode(DownloadFileAction::class)
		)
		// Before the ad the file is downloaded, after the ad the result goes back to the caller
		return actionHolder.set()
				.and(ParametrizedAction<ActionValues> { binding.progressContainer.show() })
				.and(downloadFileAction)
				.map { values: ActionValues ->
					values.copy(adState = AdAvailableOption.AFTER)
				}
				.onlyIf { values: ActionValues -> values.adState == AdAvailableOption.BEFORE }
				.otherwise(ParametrizedAction<ActionValues> {
					// SHARE and GO_TO_SET fall into the empty else, so in the AFTER state they
					// return no result here.
					when (it.option) {
						WallpaperOption.SET_BY_SYSTEM_INTENT,
						WallpaperOption.DOWNLOAD,
						WallpaperOption.SET_ON_LOCKSCREEN,
						WallpaperOption.SET_WALLPAPER -> returnOkResult(it)
						else -> {
						}
					}
				})
	}

	private fun onButtonClickAction(fullscreenAdAction: ShowFullscreenAdAction): ParametrizedAction<Pair<View, WallpaperOption>> {
		val helper = getHelper() as LogicHelper
		val permissionAction = ActionCallerCreatorImpl(
				helper.actionProvider,
				{ _: Any? -> PermissionActionCaller(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) },
				helper.namedProvider.getNextActionCode(PermissionActionCaller::class)
		)
		// The button animation receives only the clicked view. The inner chain receives the pair
		// mapped to fresh BEFORE values with no file. For system intent, download and share, the
		// values are stored and the storage permission is requested, with its result handled in
		// setupInitializer. Other options skip the holder and go straight to the ad.
		return getButtonAnimationAction()
				.map { it: Pair<View, WallpaperOption> -> it.first }
				.and(
						actionHolder.set()
								.and(permissionAction.map { _: ActionValues -> null })
								.onlyIf { values: ActionValues ->
									values.option == WallpaperOption.SET_BY_SYSTEM_INTENT || values.option == WallpaperOption.DOWNLOAD || values.option == WallpaperOption.SHARE
								}
								.otherwise(fullscreenAdAction)
								.map { it: Pair<View, WallpaperOption> ->
									ActionValues(param.entry.itemId, it.second, null, AdAvailableOption.BEFORE, false)
								}
				)
	}

	private fun getButtonAnimationAction(): ParametrizedAction<View> {
		return ButtonAnimationAction(this)
	}

	private lateinit var actionHolder: ValueHolder<ActionValues>

	private lateinit var param: SetWallpaperParameters

	/**
	 * kadr is read as a percentage of the image width that marks the point to centre in the scroll
	 * view.
	 */
	private fun getAnimateAction(entry: WallpaperEntry): Action {
		val kadr = entry.kadr
		// Hand hint animation, shown only while the counter allows it
		val handAnimation = ParametrizedAction<Int> { direction ->
			YoYo.with(OwnShakeAnimation(direction!!))
					.interpolate(AccelerateInterpolator(0.5f))
					.duration(4000)
					.delay(200)
					.playOn(binding.setFrameHelper)

			// The fade starts at 3500 ms and ends at 4000 ms, while the 4000 ms shake started
			// after a 200 ms delay is still running.
			YoYo.with(Techniques.FadeOut)
					.duration(500)
					.delay(3500)
					.playOn(binding.setFrameHelper)
		}.and(ParametrizedAction<Int> {
			// Raised after every animation that passes the counter check, so the hint stops once
			// the counter exceeds 4.
			handCounter.raiseCounter()
		}).onlyIf { _: Int -> handCounter.counter <= 4 }

		return Action {
			// Posted so that the widths are read after the scroll view has laid out the resized
			// image.
			binding.horizontalScrollView.post {
				// Centres the kadr point: with a 2000 px image, kadr 60 and a 1080 px viewport,
				// 1200 − 540 = 660 px.
				val kadrWidth =
						(binding.contentImageView.width * (kadr / 100.0)).toInt() - binding.horizontalScrollView.measuredWidth / 2
				// The direction sent to OwnShakeAnimation is −1 when the point lies in the left
				// half and +1 otherwise.
				val type = if (kadr < 50.0) -1 else +1

				binding.horizontalScrollView.scrollTo(kadrWidth, 0)
				handAnimation.execute(type)
			}
		}
	}

	private fun configureContentImage(
			entry: WallpaperEntry,
			animationAction: Action
	): Setup<SimpleDraweeView> {
		return Setup {
			val controllerListener = object : BaseControllerListener<ImageInfo>() {
				override fun onSubmit(
						id: String?,
						callerContext: Any?
				) {
					binding.progressContainer.show()
				}

				override fun onFinalImageSet(
						id: String?,
						imageInfo: ImageInfo?,
						animatable: Animatable?
				) {
					// Sets the view's ratio from the decoded image (3000×2000 gives 1.5), which
					// fixes the content width the scroll offset is computed from.
					imageInfo?.let { info -> it.aspectRatio = info.width.toFloat() / info.height }
					// The scroll and hint run only after a successful load; a failure just hides
					// the progress.
					animationAction.execute()
					binding.progressContainer.hide()
				}

				override fun onFailure(
						id: String?,
						throwable: Throwable?
				) {
					binding.progressContainer.hide()
				}
			}
			val controllerBuilder = Fresco.newDraweeControllerBuilder()

			controllerBuilder.setControllerListener(controllerListener)
			val uri = Uri.parse(BaseAppContext.getDaggerComponent().currentServer.currentServer.getPreviewAddress(entry.itemId))

			// Passing the old controller lets Fresco reuse it instead of making a new one.
			controllerBuilder.setOldController(it.controller)
			it.controller = controllerBuilder
					.setUri(uri)
					.build()
		}
	}

	/**
	 * The request is built once; each Setup run builds a new controller from that same request.
	 */
	private fun configureBlurEffect(entry: WallpaperEntry): Setup<SimpleDraweeView> {
		val uri = Uri.parse(BaseAppContext.getDaggerComponent().currentServer.currentServer.getPreviewAddress(entry.itemId))
		val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
		// Blurs the preview with a box blur of radius 20.
		val postprocessor = IterativeBoxBlurPostProcessor(20)
		imageRequestBuilder.setPostprocessor(postprocessor)

		return Setup {
			val controllerBuilder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
			controllerBuilder.setImageRequest(imageRequestBuilder.build())
			controllerBuilder.setOldController(it.controller)
			it.controller = controllerBuilder.build()
		}
	}

	private fun afterDownloadAction(
			fullscreenAdAction: ParametrizedAction<ActionValues>
	) {
		val setWallpaperHelper = getHelper() as LogicHelper
		val setSystemWallpaperAction = ActionCallerCreatorImpl(
				setWallpaperHelper.actionProvider,
				{ file: File -> SetSystemWallpaperAction(file) },
				setWallpaperHelper.namedProvider.getNextActionCode(SetSystemWallpaperAction::class)
		)

		val cutHelper = getHelper() as LogicHelper
		// The factory returns the action unchanged; map builds it from the downloaded file, the
		// device size, the current scroll offset and the displayed image size, then the progress
		// is shown.
		val cutWallpaperAction = ActionCallerCreatorImpl(
				cutHelper.actionProvider,
				{ action: CutWallpaperAction -> action },
				cutHelper.namedProvider.getNextActionCode(CutWallpaperAction::class)
		).map { values: ActionValues ->
			CutWallpaperAction(
					values.file,
					getRealDeviceSizeInPixels(this),
					binding.horizontalScrollView.scrollX,
					Point(binding.contentImageView.width, binding.contentImageView.height),
					values.option
			)
		}.and(ParametrizedAction<ActionValues> { binding.progressContainer.show() })

		// Routes the downloaded wallpaper to the follow-up action of the chosen option
		val queue = MatchQueue<ActionValues>()
		queue.`when`(Matcher<ActionValues> { values ->
			values.option == WallpaperOption.DOWNLOAD
		}).then(fullscreenAdAction)
		queue.`when`(Matcher<ActionValues> { values ->
			values.option == WallpaperOption.SET_BY_SYSTEM_INTENT
		}).then(setSystemWallpaperAction.ifNotNull().map { values: ActionValues -> values.file })
		// Because && binds tighter than ||, the file check applies only to SET_ON_LOCKSCREEN, and
		// SET_WALLPAPER matches whether or not a file is set.
		queue.`when`(Matcher<ActionValues> { values ->
			values.option == WallpaperOption.SET_WALLPAPER || values.option == WallpaperOption.SET_ON_LOCKSCREEN && values.file != null
		}).then(cutWallpaperAction)
		// Options that match no rule, such as SHARE, do nothing after the download.
		queue.setDefault(ParametrizedAction<ActionValues> { })

		// The download result is stored first, so the later cut, system-set and ad steps read
		// values that carry the file.
		getHelper().registerForAction(
				DownloadFileAction::class,
				actionHolder.set()
						.and(ParametrizedAction<ActionValues> { binding.progressContainer.hide() })
						.and(ActionWrappers.wrapMatcher(queue))
		)
	}

	private fun afterCutAction() {
		val hideProgress = ParametrizedAction<Void?> { binding.progressContainer.hide() }
		// The cut result is ignored; the ad action receives the held values, which then end in
		// returnOkResult.
		getHelper().registerForAction(
				CutWallpaperAction::class,
				hideProgress.and(fullAdAction.map { _: Void? -> actionHolder.getValue() })
		)
	}

	override fun onBackPressed() {
		// Back does not call super; it reports a null OK result through returnOkResult.
		returnOkResult(null)
	}

}
