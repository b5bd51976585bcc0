/*
 * Shows one story in a feed: an ExoPlayer plays the story video inside a PlayerView sized to a
 * fixed aspect ratio, with a poster image behind it, a segmented chapter progress bar, a cover and
 * title, a close/mute controller and timed interaction views (call-to-action, quiz, binary and
 * multiple polls) laid on top. The host calls bind to set the story and configuration, then
 * prepare, play and pause, and finally stop, which releases the player. Touches on the player view
 * drive chapter navigation and hold-to-pause, while player and progress bar callbacks report
 * readiness, page views, errors and the end of the story to the FeedControllerListener. All layout
 * goes through one shared ConstraintSet that is cloned from the current layout before each change.
 */
package com.telverio.androidsdk.internal.ui.feed.content

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.WindowInsets
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.PlayerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.telverio.androidsdk.FeedProgressConfiguration
import com.telverio.androidsdk.JOINStoriesAnalyticsListener
import com.telverio.androidsdk.JOINStoriesPlayerEventType
import com.telverio.androidsdk.OnDismissState
import com.telverio.androidsdk.PlayerConfiguration
import com.telverio.androidsdk.PlayerVerticalAnchor
import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.data.model.BinaryPollInteraction
import com.telverio.androidsdk.internal.data.model.BinaryPollInteractionData
import com.telverio.androidsdk.internal.data.model.CtaInteraction
import com.telverio.androidsdk.internal.data.model.Interaction
import com.telverio.androidsdk.internal.data.model.MultiplePollInteraction
import com.telverio.androidsdk.internal.data.model.QuizzesInteraction
import com.telverio.androidsdk.internal.ui.JOINStoriesViewModel
import com.telverio.androidsdk.internal.ui.convertAlpha
import com.telverio.androidsdk.internal.ui.getActivity
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.getPx
import com.telverio.androidsdk.internal.ui.feed.FeedControllerListener
import com.telverio.androidsdk.internal.ui.feed.getDataSourceFactory
import com.telverio.androidsdk.internal.ui.feed.content.chapter.SegmentedProgressView
import com.telverio.androidsdk.internal.ui.feed.interaction.getStyle
import com.telverio.androidsdk.internal.ui.feed.interaction.InteractionView
import com.telverio.androidsdk.internal.ui.feed.interaction.cta.CtaView
import com.telverio.androidsdk.internal.ui.feed.interaction.poll.binary.BinaryPollView
import com.telverio.androidsdk.internal.ui.feed.interaction.poll.multiple.MultiplePollView
import com.telverio.androidsdk.internal.ui.feed.interaction.quiz.QuizView
import com.telverio.androidsdk.internal.ui.feed.model.FeedValue

import kotlin.math.ceil
import kotlin.math.floor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A ConstraintLayout that owns its ExoPlayer for its whole life: the player is built in init, fed
 * a media item by bind and released by stop. The ExoPlayer APIs used here are marked unstable in
 * media3, so the class opts in with UnstableApi.
 */
@UnstableApi
internal class ContentPlayer  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Receives navigation, readiness, error and close callbacks; stop sets it to null so nothing
     * is reported during teardown.
     */
    var feedListener: FeedControllerListener? = null
    var joinAnalyticsListener: JOINStoriesAnalyticsListener? = null
    /**
     * Index of the chapter being shown. nextTap and previousTap move it by one, and the
     * chapterChanged callback overwrites it with the position the progress bar reports.
     */
    private var currentPosition: Int = 0
    /**
     * Last player position in milliseconds seen by the progress callback; -1 means no progress has
     * been recorded yet, which disables the seek-back in onEvents and the chapter replay in play.
     */
    private var lastSeekProgress: Long = -1
    private var configuration: PlayerConfiguration = PlayerConfiguration()
    private var currentStory: FeedValue? = null
    /**
     * Runs on the main looper so the delayed loader runnable can touch the loader view directly.
     */
    private val loaderHandler: Handler = Handler(context.mainLooper)
    /**
     * Holds the pending "show loader" task so each playback state change can cancel the previous
     * one before posting a new one.
     */
    private var loaderRunnable: Runnable = Runnable {}
    /**
     * Set once playerIsReady has been sent, so showPlayer and the progress callback report
     * readiness only once between them.
     */
    private var isDisplayed = false
    /**
     * Becomes true when the poster request finishes, whether it succeeded or failed; showPlayer
     * waits for it.
     */
    private var posterDownloaded: Boolean = false
    /**
     * Makes prepare run only once; no code in this class sets it back to false.
     */
    private var prepared: Boolean = false

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    //inflated player layout, contains the main playerView
    private val containerPlayer: View
    private val playerView: PlayerView

    //Exo player variables
    private val renderersFactory: DefaultRenderersFactory
    private val dataSourceFactory: DefaultDataSource.Factory
    private val mediaSource: ProgressiveMediaSource.Factory
    private val player: ExoPlayer
    internal val playerController: ContentPlayerController
    private val player_listener: Player.Listener
    private val on_touch_listener: OnTouchListener
    internal val topOverlay: View

    /**
     * One ConstraintSet shared by every layout method. Each user clones the current layout into it
     * first, so constraints applied earlier are kept and only the connections named afterwards
     * change.
     */
    private val constraint = ConstraintSet()
    /**
     * Replaced by a FeedEventSender each time the chapter changes, so events carry the current
     * story and chapter; before the first chapter change it drops every event.
     */
    private var sendFeedEvent: ((String, String?) -> Unit) = { _, _ -> }
    /**
     * Set to false by onConfigurationChanged; the next is-playing change then seeks back to
     * lastSeekProgress and sets it to true again.
     */
    private var playerOnResume = true
    private val poster: ImageView
    /**
     * The view's own y at the last ACTION_DOWN; a touch only counts as a tap when the view has not
     * moved by ACTION_UP.
     */
    private var initialY: Float = y
    /**
     * Created on the first touch and reused; it carries only the long-press task, so
     * removeCallbacksAndMessages(null) cancels exactly that.
     */
    private var longClickHandler: Handler? = null
    private var isLongPressed = false
    private val activityManager: ActivityManager
    private val memInfo: ActivityManager.MemoryInfo
    /**
     * Total device memory in bytes, read once here and used as the player's target buffer size.
     */
    private val deviceRam: Long
    private val loader: CircularProgressIndicator

    /**
     * Shared view model from JOINGraph that stores the mute preference and poll answer state
     * across players.
     */
    internal val viewModel: JOINStoriesViewModel = JOINGraph.viewModel

    internal val contentTitle: TextView
    internal val coverImage: ImageView
    internal val progressBar: SegmentedProgressView
    private var interactionsList: MutableList<InteractionView> = mutableListOf()

    companion object {
        // Reference layout size: player width is divided by VIEW_WIDTH_DEFAULT and player height
        // by VIEW_HEIGHT_DEFAULT to scale every overlay and interaction, and VIEW_HEIGHT_RATIO is
        // the height-to-width ratio the player is fitted to.
        const val VIEW_HEIGHT_DEFAULT = 667.0
        const val VIEW_HEIGHT_RATIO = 1.7778
        const val VIEW_WIDTH_DEFAULT = 375.0
    }



    init {
        // Memory info is read once at construction; later changes in free memory do not affect the
        // buffer settings.
        activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        deviceRam = memInfo.totalMem

        //main container holding the playerView
        containerPlayer = inflater.inflate(R.layout.view_player, this, false)

        // Playback controls are hidden and never shown automatically; this class draws its own
        // controller, progress bar and tap handling instead.
        playerView = containerPlayer.findViewById<PlayerView>(R.id.player_view).apply {
            setControllerAutoShow(false)
            setUseController(false)
        }

        // Exo player instantiating
        renderersFactory = DefaultRenderersFactory(context)
            .forceEnableMediaCodecAsynchronousQueueing()
            .setEnableDecoderFallback(true)

        dataSourceFactory = DefaultDataSource.Factory(context, getDataSourceFactory(context))
        mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)

        // Load control: start with 1000 ms buffered minimum, buffer up to 10000 ms, start playback
        // after 100 ms and resume after a rebuffer once 600 ms is buffered. The byte target is
        // total RAM capped at Int.MAX_VALUE, so a device with 4 GB ends at 2147483647 bytes; since
        // time thresholds are prioritised, the durations normally decide when loading stops. The
        // main looper means every listener callback arrives on the UI thread.
        player = ExoPlayer.Builder(context, renderersFactory, mediaSource)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(1000, 10000, 100, 600)
                    .setTargetBufferBytes(deviceRam.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            )
            .setLooper(context.mainLooper)
            .build()

        // The controller gets a generated id so the ConstraintSet can attach it; closing calls
        // dismiss, and muting changes this player's volume and also stores the choice in the view
        // model so muteVideo restores it later.
        playerController =
            ContentPlayerController(context).apply {
                this.id = generateViewId()
                onCloseListener = OnClickListener { dismiss() }
                onMuteListener = { mute ->
                    setVolumePlayer(mute)
                    viewModel.setVideoMuted(mute)
                }
            }

        //gradient shown behind the progress bar and the close button
        topOverlay = View(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 80.getDp())
            background = android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    Color.parseColor("#80000000"),
                    Color.parseColor("#00000000")
                )
            )
            // Clipping to the background outline lets setCornerRadius round this gradient to match
            // the player corners by changing the drawable's corner radius.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }

        coverImage = ImageView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(37.getDp(), 37.getDp())
        }

        contentTitle = TextView(context).apply {
            id = generateViewId()
            maxLines = 2
            this.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.CENTER
            setTypeface(null, Typeface.BOLD)
            ellipsize = TextUtils.TruncateAt.END
            textSize = 16f
            setShadowLayer(2f, 0f, 2f, Color.BLACK)
            setTextColor(Color.WHITE)
            // Width and height of 0 mean match-constraint in ConstraintLayout; resizeUI later sets
            // a real width and wrap-content height.
            layoutParams = LayoutParams(0, 0)
        }

        progressBar = SegmentedProgressView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        }

        poster = ImageView(context).apply {
            id = View.generateViewId()
        }
        loader = CircularProgressIndicator(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(32.getDp(), 32.getDp())
            isIndeterminate = true
            setIndicatorColor(Color.WHITE)
            setTrackColor(Color.TRANSPARENT)
            // Starts hidden; only the delayed runnable in the playback listener makes it visible.
            visibility = View.GONE
        }

        // Listens to the ExoPlayer for the end of the video, buffering, is-playing changes and
        // errors; it is removed in releasePlayer before the player is stopped.
        player_listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // The end of the video marks the current chapter read, pauses without rewinding
                // and asks the feed to move on automatically.
                if (state == Player.STATE_ENDED) {
                    progressBar.saveChapterRead()
                    pause(resetLastChapter = false)
                    feedListener?.nextItem(OnDismissState.OnDismissAuto)
                }

                // Any pending loader task is cancelled on every state change, so a loader
                // scheduled while buffering never appears once playback has resumed.
                loaderHandler.removeCallbacks(loaderRunnable)
                // show the loader only if the player is still waiting after a short delay
                if (!player.isPlaying && (state == Player.STATE_BUFFERING || state == Player.STATE_IDLE)) {
                    // The loader appears only if the player is still buffering or idle 500 ms
                    // later; a stall of 300 ms therefore never shows it, while a stall of 800 ms
                    // shows it until the next state change hides it.
                    loaderRunnable = Runnable  {
                        loader.visibility = View.VISIBLE
                    }
                    loaderHandler.postDelayed(loaderRunnable,500)
                }else {
                    loader.visibility = View.GONE
                }
            }

            // Each is-playing change, in either direction, restarts the progress bar animation
            // against the player.
            override fun onEvents(player: Player, events: Player.Events) {
                if (events.containsAny(Player.EVENT_IS_PLAYING_CHANGED)) {
                    progressBar.startProgress()

                    // After a configuration change this returns playback to the last position
                    // recorded by the progress callback, once, then clears the flag.
                    if (lastSeekProgress != -1L && !playerOnResume) {
                        player.seekTo(lastSeekProgress)
                        playerOnResume = true
                    }
                }
            }

            // Every playback error is forwarded both as a storyError event and to contentError,
            // with an empty string when no message exists; the player is not retried here.
            override fun onPlayerError(error: PlaybackException) {

                if (error.cause is HttpDataSource.HttpDataSourceException) {
                    val httpError = (error.cause as HttpDataSource.HttpDataSourceException)
                    // A bad HTTP status reports the server's response message; other HTTP failures
                    // report the exception message, and non-HTTP errors report the message of the
                    // error's cause.
                    if(httpError is HttpDataSource.InvalidResponseCodeException) {
                        sendFeedEvent("storyError", (httpError).responseMessage)
                        feedListener?.contentError(httpError.responseMessage ?: "")
                    }else {
                        sendFeedEvent("storyError", httpError.message)
                        feedListener?.contentError(httpError.message ?: "")
                    }
                } else {
                    sendFeedEvent("storyError", error.cause?.message)
                    feedListener?.contentError(error.cause?.message ?: "" )
                }
            }
        }


        // Handles taps, holds and cancels on the player view. performClick runs on every event for
        // accessibility; returning true for down, move, up and cancel keeps the rest of the
        // gesture coming to this listener.
        on_touch_listener = OnTouchListener { view, motionEvent ->

            view.performClick()

            when (motionEvent.action) {
                // A press starts a 300 ms timer; if the finger is still down when it fires, the
                // touch becomes a long press that pauses playback and fades the overlays out.
                MotionEvent.ACTION_DOWN -> {
                    initialY = y
                    isLongPressed = false
                    if(longClickHandler == null) longClickHandler = Handler(context.mainLooper)
                    longClickHandler?.postDelayed({
                        isLongPressed = true
                        pause(resetLastChapter = false)
                        changePlayerControllerVisibility(false)
                    },300)

                    true
                }

                // A short press with the view unmoved is a tap: on a 1080 px wide player a release
                // at x = 271 or more goes to the next chapter, while anything in the left quarter
                // (x up to 270) goes back.
                MotionEvent.ACTION_UP -> {
                    if (!isLongPressed && initialY == y) {
                        if (motionEvent.x > playerView.width/4) {
                            nextTap()
                        } else {
                            previousTap()
                        }
                    }
                    // Releasing a long press resumes playback and fades the overlays back in
                    // instead of navigating.
                    if(isLongPressed) {
                        play()
                        changePlayerControllerVisibility(true)
                    }
                    isLongPressed = false
                    // Cancels the long-press timer so a quick tap cannot later pause the player.
                    longClickHandler?.removeCallbacksAndMessages(null)
                    true
                }

                MotionEvent.ACTION_MOVE -> true

                // A cancelled gesture, as when a parent takes over the touch, undoes a hold in
                // progress and still saves the current chapter as read.
                MotionEvent.ACTION_CANCEL -> {
                    if(isLongPressed) {
                        isLongPressed = false
                        play()
                        changePlayerControllerVisibility(true)
                    }
                    longClickHandler?.removeCallbacksAndMessages(null)
                    progressBar.saveChapterRead()
                    true
                }
                else -> super.onTouchEvent(motionEvent)
            }
        }


    //Assign View Id
    this.id = generateViewId()
    //Prevents the Android system from dimming the screen.
    this.keepScreenOn = true

    //set main container size
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    //set Player shutter background
    playerView.setShutterBackgroundColor(Color.TRANSPARENT)


        // Add order sets the drawing order: poster at the back, the video over it, then overlay,
        // progress bar, controller, cover, title and the loader on top. Interaction views added
        // later in bind draw above all of these.
        addView(poster)
        addView(playerView)
        addView(topOverlay)
        addView(progressBar)
        addView(playerController)
        addView(coverImage)
        addView(contentTitle)
        addView(loader)

        // Registered once here; releasePlayer removes it.
        player.addListener(player_listener)


    playerView.requestFocus()

    // add touch listener once the view has been laid out
    if (!ViewCompat.isLaidOut(playerView) || playerView.isLayoutRequested) {
        // Until the player view has a valid layout the touch listener is not attached; this
        // one-shot listener removes itself on the first layout and then installs it.
        playerView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                v.setOnTouchListener(on_touch_listener)
            }
        })
    } else {
        playerView.setOnTouchListener(on_touch_listener)
    }

        // Attaching the player to the view and to the progress bar lets the bar read playback
        // position for its chapter animation.
        playerView.setPlayer(player)
        progressBar.player = player
        // Controller and cover constraints depend only on view ids, so they are set once here;
        // bind adds the player and interaction constraints later.
        setControllerConstraint()
        setCoverConstraint()
    }
    /**
     * Called from both Glide callbacks, so the player can report readiness even when the poster
     * fails to load.
     */
    private fun setPosterDownloaded(value: Boolean) {
        posterDownloaded = value
        showPlayer()
    }

    /**
     * Only a flag is set here; the seek back to the saved position happens in onEvents on the next
     * is-playing change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //the next playing change seeks back to the last saved progress
        playerOnResume = false
    }

    /**
     * Must run before prepare, play or downloadPoster: it stores the configuration and story that
     * sizing, fonts and the poster URL read, builds the layout and interactions, then sets the
     * media item and applies the stored mute state.
     */
    fun bind(story: FeedValue, config: PlayerConfiguration) {
        setupUI(config, story)


        //cover title
        contentTitle.text = story.title

        //cover image
        Glide.with(this)
            .load(story.urlImage)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .circleCrop()
            .into(coverImage)


        // setup media player
        val url = story.url + "?t=" + story.lastPublishDate

        // The story's lastPublishDate is appended as a query parameter, so a republished story
        // gets a new URL and is not served from a cache keyed on the old one; the media id is the
        // story id.
        val mediaItem =
            MediaItem
                .Builder()
                .setUri(url)
                .setMediaId(story.id)
                .build()
        // The item is only set here; loading starts when prepare or play calls player.prepare.
        player.setMediaItem(mediaItem)
        muteVideo()
    }

    /**
     * Starts loading the media item once. With playWhenReady true playback begins as soon as
     * enough is buffered and the poster is fetched; with false the player only buffers, and
     * downloadPoster is left to later code.
     */
    fun prepare(playWhenReady: Boolean) {
        if(prepared) return

        player.prepare()
        prepared = true
        player.playWhenReady = playWhenReady
        if(playWhenReady) {
            downloadPoster()
        }
    }

    /**
     * Resumes or starts playback. player.prepare is called again in case the player was stopped or
     * failed, then, when the position is at or before progressBar.lastChapter(), the chapter
     * progress is reset and the player seeks to that position. If progress was already recorded,
     * chapterChanged is fired again for currentPosition so the page-visible events are resent.
     */
    fun play() {
        player.prepare()
        if(player.currentPosition <= progressBar.lastChapter()) {
            progressBar.initChapterProgress()
            player.seekTo(progressBar.lastChapter())
            if(lastSeekProgress != -1L) progressBar.chapterChanged.invoke(currentPosition)
        }
        // Progress, mute state and the view's resume all follow so the bar animation and volume
        // match the state the user last chose.
        progressBar.startProgress()
        muteVideo()
        player.play()
        playerView.onResume()
    }

    /**
     * With resetLastChapter the chapter progress is reset and playback returns to
     * progressBar.lastChapter() before pausing; by default the player simply stops where it is.
     */
    fun pause(resetLastChapter: Boolean = false) {
        if (resetLastChapter) {
            progressBar.initChapterProgress()
            player.seekTo(progressBar.lastChapter())
        }
        player.pause()

        playerView.onPause()
    }

    /**
     * Ends this view's use: listener cleared first so teardown raises no feed callbacks, then the
     * controller is destroyed and the player released. A released ExoPlayer cannot be used again,
     * so play must not follow stop.
     */
    fun stop() {
        feedListener = null
        playerController.destroy()
        playerView.onPause()
        releasePlayer()
    }

    /**
     * Loads the poster shown behind the video, using the same timestamp query as the video URL. It
     * reads currentStory and configuration, so bind must run first.
     */
    fun downloadPoster() {
        val poster_url =
            JOINGraph.mediaBaseUrl + currentStory?.poster + "?t=" + currentStory?.lastPublishDate

        val builder =
            Glide
                .with(this)
                .load(poster_url)
                .override(-1, -1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .addListener(object : RequestListener<Drawable> {
                    // Both outcomes return false so Glide still places the loaded image or its
                    // failure placeholder into the target.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        setPosterDownloaded(true)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        setPosterDownloaded(true)
                        return false
                    }
                })

        // A non-zero configured corner radius, doubled, rounds the loaded bitmap; with a radius of
        // 0 the image is used unchanged.
        val radius = configuration.playerCornerRadius.getDp().times(2)
        if (radius > 0) {
            builder.apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(radius)
                )
            )
        }
        // Glide's into must run on the main thread, so the request is posted to the main handler.
        JOINGraph.mainHandler.post {
            builder.into(poster)
        }
    }

    /**
     * Sends playerIsReady at most once and only after the poster request has finished.
     */
    private fun showPlayer() {
        if (posterDownloaded && !isDisplayed) {
            feedListener?.playerIsReady()
            isDisplayed = true
        }
    }

    /**
     * The listener is removed before stop so the idle state stop produces neither schedules the
     * loader nor triggers end-of-story handling; the view is detached last so it no longer holds
     * the released player.
     */
    private fun releasePlayer() {
        progressBar.onDestroy()
        player.removeListener(player_listener)
        player.stop()
        player.release()
        playerView.setPlayer(null)
    }


    private fun dismiss() {
        feedListener?.closeFeed()
    }

    /**
     * At the last chapter a tap leaves the story: with 3 chapters and currentPosition 2, 2 + 1
     * equals 3, so the chapter is saved as read, playback pauses and the feed moves on manually.
     * Otherwise the player seeks to the next chapter's start and the index grows by one.
     */
    private fun nextTap() {
        if(currentPosition + 1 == progressBar.chapters.size) {
            progressBar.saveChapterRead(currentPosition)
            pause(resetLastChapter = false)
            feedListener?.nextItem(OnDismissState.OnDismissManual)
        } else {
            val nextChapter = progressBar.getNextStep(currentPosition)
            currentPosition += 1
            player.seekTo(nextChapter)
        }
    }

    /**
     * At the first chapter a back tap saves it as read and hands control to the feed's previous
     * item; otherwise the player seeks to the previous chapter and the index drops by one.
     */
    private fun previousTap() {
        if(currentPosition == 0) {
            progressBar.saveChapterRead(currentPosition)
            feedListener?.previousItem()
        } else {
            val previousChapter = progressBar.getPreviousStep(currentPosition)
            currentPosition -= 1
            player.seekTo(previousChapter)
        }
    }


    /**
     * Fades the controller, progress bar, cover, title and top overlay together. One animation
     * object is shared by all five views, so its listener runs for the shared animation rather
     * than once per view.
     */
    private fun changePlayerControllerVisibility(show : Boolean) {

        //Let's animate the view
        val animation: AlphaAnimation = if(!show)
            AlphaAnimation(1f, 0f) // Change alpha from fully visible - invisible
        else AlphaAnimation(0f, 1f)

        // Hiding takes 200 ms and showing 500 ms. Views become visible when the fade-in starts and
        // invisible only when the fade-out ends, so both fades can be seen; INVISIBLE keeps their
        // layout space so nothing shifts.
        animation.duration = if(!show) 200 else 500
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (show) {
                    playerController.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                    coverImage.visibility = View.VISIBLE
                    contentTitle.visibility = View.VISIBLE
                    topOverlay.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) {
                    playerController.visibility = View.INVISIBLE
                    progressBar.visibility = View.INVISIBLE
                    coverImage.visibility = View.INVISIBLE
                    contentTitle.visibility = View.INVISIBLE
                    topOverlay.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        playerController.startAnimation(animation)
        progressBar.startAnimation(animation)
        coverImage.startAnimation(animation)
        contentTitle.startAnimation(animation)
        topOverlay.startAnimation(animation)
        // lock the pager swipe while the controls are hidden
        if (parent.parent is ViewPager2) {
            (parent.parent as? ViewPager2)?.isUserInputEnabled = show
        }
    }
    /**
     * Stores the configuration and story before building layout, because getPlayerDimension, the
     * poster and the interaction fonts all read these fields.
     */
    private fun setupUI(
        configuration: PlayerConfiguration,
        story: FeedValue,
    ) {
        this.configuration = configuration
        currentStory = story
        val playerPosition = configuration.playerVerticalAnchor
        val progressBarBackgroundColor = configuration.playerProgressBarDefaultColor
        val progressBarForegroundColor = configuration.playerProgressBarFillColor
        val progressBarCornerRadius = configuration.playerProgressBarRadius
        val progressBarThickness = configuration.playerProgressBarThickness

        setConstraint(
            playerPosition,
            FeedProgressConfiguration(
                progressBarBackgroundColor,
                progressBarForegroundColor,
                progressBarThickness,
                progressBarCornerRadius,
            ),
            story,
        )
        setCornerRadius()
        setInteractions(story.interactions)
    }

    /**
     * Lays out the player: progress style and chapters, horizontal edges, the vertical anchor, a
     * fixed size from getPlayerDimension, then poster and loader matched to the player's four
     * edges, the progress bar inset by 8 and the top overlay attached to the top. resizeUI runs
     * last to scale the overlays for that size.
     */
    private fun setConstraint(
        playerPosition: PlayerVerticalAnchor,
        feedProgressConfiguration: FeedProgressConfiguration,
        story: FeedValue,
    ) {
        progressBar.setupProgressUI(feedProgressConfiguration)

        //Let's set chapters
        setProgressBar(story)
        constraint.clone(this)
        constraint.connect(playerView.id, START, PARENT_ID, START, 0)
        constraint.connect(playerView.id, END, PARENT_ID, END, 0)

        // TOP anchoring leaves room for the status bar only when the window is fullscreen; CENTER
        // attaches both edges so the fixed height sits in the middle; any other anchor adds no
        // vertical constraint.
        when (playerPosition) {
            PlayerVerticalAnchor.TOP -> {
                constraint.connect(playerView.id, TOP, PARENT_ID, TOP, fullscreenMargin())
            }

            PlayerVerticalAnchor.BOTTOM -> {
                constraint.connect(playerView.id, BOTTOM, PARENT_ID, BOTTOM, 0)
            }

            PlayerVerticalAnchor.CENTER -> {
                constraint.connect(playerView.id, TOP, PARENT_ID, TOP, 0)
                constraint.connect(playerView.id, BOTTOM, PARENT_ID, BOTTOM, 0)
            }
            else -> {}
        }
        // Explicit width and height replace wrap or match sizing, so the player keeps the ratio
        // computed below whatever the screen shape.
        val playerDimension = getPlayerDimension()
        constraint.constrainHeight(playerView.id, playerDimension.second)
        constraint.constrainWidth(playerView.id, playerDimension.first)

        // The poster shares all four edges with the player view, so it sits exactly behind the
        // video until the first frame covers it.
        constraint.connect(poster.id, TOP, playerView.id, TOP)
        constraint.connect(poster.id, START, playerView.id, START)
        constraint.connect(poster.id, END, playerView.id, END)
        constraint.connect(poster.id, BOTTOM, playerView.id, BOTTOM)
        constraint.connect(progressBar.id, TOP, playerView.id, TOP, 8.getDp())
        constraint.connect(progressBar.id, START, playerView.id, START, 8.getDp())
        constraint.connect(progressBar.id, END, playerView.id, END, 8.getDp())
        constraint.connect(topOverlay.id, TOP, playerView.id, TOP)
        constraint.connect(topOverlay.id, START, playerView.id, START)
        constraint.connect(topOverlay.id, END, playerView.id, END)

        // Attaching the loader to all four player edges centres it inside the video area.
        constraint.connect(loader.id, TOP, playerView.id, TOP)
        constraint.connect(loader.id, START, playerView.id, START)
        constraint.connect(loader.id, END, playerView.id, END)
        constraint.connect(loader.id, BOTTOM, playerView.id, BOTTOM)


        constraint.applyTo(this)
        resizeUI()
    }

    /**
     * Fits the player to the height-to-width ratio VIEW_HEIGHT_RATIO inside the screen minus
     * margins and status bar. For example, 1080 × 2400 with a 100 px status bar gives 1080 × 2300,
     * too tall, so height becomes ceil(1080 × 1.7778) = 1921; a 1200 × 1920 screen with no status
     * bar is too wide, so width becomes floor(1920 / 1.7778) = 1079. Returns the pair as width,
     * height.
     */
    private fun getPlayerDimension(): Pair<Int,Int> {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        var width = screenWidth
        var height = screenHeight
        // The configured margin, after getDp, is doubled to cover both sides, and is skipped
        // entirely when it would use the whole screen width.
        val hMarginDp = configuration.playerHorizontalMargins.getDp().times(2)
        width -= if(hMarginDp < screenWidth) hMarginDp else 0

        height -= getStatusBarHeight()

        if(height.toDouble() / width.toDouble() > VIEW_HEIGHT_RATIO) {
            height = ceil(width.toDouble() * VIEW_HEIGHT_RATIO).toInt()
        } else if(height.toDouble() / width.toDouble() < VIEW_HEIGHT_RATIO) {
            width = floor(height.toDouble() / VIEW_HEIGHT_RATIO).toInt()
        }
        return Pair(width, height)
    }

    /**
     * Returns 0 when the context has no activity window. On API 30 and later the top status-bar
     * inset is read from the window insets; earlier versions use the top of the visible display
     * frame.
     */
    private fun getStatusBarHeight(): Int {
        val r = Rect()
        var statusBarHeight = 0
        val window = context.getActivity()?.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                statusBarHeight = window.decorView.rootWindowInsets.getInsets(WindowInsets.Type.statusBars()).top
            } else {
                window.decorView.getWindowVisibleDisplayFrame(r)
                statusBarHeight = r.top
            }
        }
        return statusBarHeight
    }
    /**
     * Returns the status bar height only for fullscreen windows, where content would otherwise be
     * drawn under the bar; in every other case it is 0.
     */
    private fun fullscreenMargin(): Int {
        val window = context.getActivity()?.window
        var statusBarHeight= 0
        if (window != null && isFullscreen(window = window)) {
            statusBarHeight = getStatusBarHeight()
        }
        return statusBarHeight
    }

    /**
     * True when any bit of the mask is set in the window's flags.
     */
    private fun isFullscreen(window: Window): Boolean {
        // mask of fullscreen and translucent window flags
        return window.attributes.flags and 0x0C000E07 != 0
    }


    /**
     * Both the top and bottom of the controller attach to the cover image, centring it vertically
     * on the cover row, and its end sits 8 inside the player's end.
     */
    private fun setControllerConstraint() {

        constraint.clone(this)

        constraint.connect(playerController.id, TOP, coverImage.id, TOP)

        constraint.connect(playerController.id, END, playerView.id, END, 8.getDp())

        constraint.connect(playerController.id, BOTTOM, coverImage.id, BOTTOM)

        constraint.applyTo(this)
    }

    /**
     * Chapters and both callbacks are installed only while the progress bar is still empty, so
     * later binds keep the ones captured from the first story.
     */
    private fun setProgressBar(story: FeedValue) {
        if (progressBar.childCount > 0) return

        // Each chapter-change callback replaces sendFeedEvent with a sender for that story and
        // chapter, then reports the page; with 4 chapters, position 3 also sends
        // storyLastPageVisible and tells the feed the content was viewed.
        progressBar.setProgressList(story.chapters)

        /**
         * After a chapter change, store the position and send the page events.
         */
        progressBar.chapterChanged = { position ->

            currentPosition = position
            sendFeedEvent = FeedEventSender(story, position, this@ContentPlayer)
            sendFeedEvent("storyPageVisible", null)

            if (position == story.chapters.size - 1) {
                sendFeedEvent("storyLastPageVisible", null)
                feedListener?.contentViewed()
            }
        }

        /**
         * On progress, report the player as ready and update the interactions
         */
        progressBar.interactionChapter = {
            if (player.currentPosition > 1 && !isDisplayed) {
                // A position past 1 ms proves frames are playing, so readiness is reported even if
                // the poster has not finished loading.
                feedListener?.playerIsReady()
                isDisplayed = true
            }
            lastSeekProgress = player.currentPosition

            // show or hide the interactions
            changeInteractionVisibility()
        }

    }

    /**
     * The cover image sits 21 from the player's top and 13 from its start, both through getDp; the
     * title's top and bottom both attach to the cover, centring it on the cover's row, and it
     * starts 8 after the cover.
     */
    private fun setCoverConstraint() {
        constraint.clone(this)

        constraint.connect(coverImage.id, TOP, playerView.id, TOP, 21.getDp())

        constraint.connect(coverImage.id, START, playerView.id, START, 13.getDp())

        constraint.connect(contentTitle.id, TOP, coverImage.id, TOP)

        constraint.connect(contentTitle.id, START, coverImage.id, END, 8.getDp())

        constraint.connect(contentTitle.id, BOTTOM, coverImage.id, BOTTOM)

        constraint.applyTo(this)
    }

    /**
     * Gives the player view and the poster a rounded rectangle background and clips each to its
     * outline, so video and poster are cut to the configured radius; the top gradient is given the
     * same radius.
     */
    private fun setCornerRadius() {
        val radius = configuration.playerCornerRadius.getDp().toFloat()

        playerView.background = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
            cornerRadius = radius
        }
        playerView.outlineProvider = ViewOutlineProvider.BACKGROUND
        playerView.clipToOutline = true

        (topOverlay.background as? android.graphics.drawable.GradientDrawable)?.cornerRadius = radius

        poster.background = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            cornerRadius = radius
        }
        poster.outlineProvider = ViewOutlineProvider.BACKGROUND
        poster.clipToOutline = true
    }

    /**
     * Scales overlay sizes from the computed player size: widths by playerWidth / 375 and the
     * overlay height by playerHeight / 667. A 750 px wide player doubles the close button, cover,
     * title width and loader compared with their getDp base values.
     */
    private fun resizeUI() {
        val playerDimension = getPlayerDimension()
        val controllerSize =
            24.getDp() * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)
        playerController.closeButton.apply {
            layoutParams.height = controllerSize.getPx()
            layoutParams.width = controllerSize.getPx()
        }
        val coverSize =
            37.getDp() * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)
        coverImage.apply {
            layoutParams.height = coverSize.getPx()
            layoutParams.width = coverSize.getPx()
        }
        // The top overlay gets the player's exact width so its rounded gradient lines up with the
        // rounded video.
        val topOverlayHeight =
            (80.getDp() * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT))

        topOverlay.layoutParams.apply {
            width =  playerDimension.first
            height = topOverlayHeight.getPx()
        }

        // Title text size is 14 multiplied by the getPx value of the player width and divided by
        // 375, set in SP units.
        contentTitle.apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (14.0F * playerDimension.first.getPx() / VIEW_WIDTH_DEFAULT).toFloat(),
            )
        }

        val coverTitleWidth = (10.getDp() + 234.getDp()) * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)

        contentTitle.layoutParams.apply {
            height = LayoutParams.WRAP_CONTENT
            width = coverTitleWidth.getPx()
        }

        val loaderSize = 32.getDp() * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)
        loader.layoutParams.apply {
            width = loaderSize.getPx()
            height = loaderSize.getPx()
        }
    }
    /**
     * The mute preference is read from the view model on JOINGraph's main local scope, then
     * applied on the main dispatcher through MuteVideoTask; because it is asynchronous, the volume
     * changes shortly after bind or play returns.
     */
    private fun muteVideo() {
        JOINGraph.mainLocalScope.launch {
            val muted = viewModel.getVideoMuted()
            withContext(Dispatchers.Main) {
                MuteVideoTask(this@ContentPlayer, muted).run()
            }
        }
    }
    /**
     * Volume 0 mutes and 1 restores full player volume; the mute setting itself lives in the view
     * model.
     */
    internal fun setVolumePlayer(mute: Boolean) {
        player.volume = if (mute) 0f else 1f
    }

    /**
     * Replaces the interaction views with one view per supported interaction type
     */
    private fun setInteractions(interactions: List<Interaction>) {


        // Every interaction is sized and placed against the same computed player size used by
        // setConstraint.
        val playerDimension = getPlayerDimension()

        // Views from a previous bind are removed from the layout and the list first, so a rebind
        // does not stack interactions.
        for(i in interactionsList) {
            removeView(i)
        }

        interactionsList.clear()

        for (element in interactions) {
            // Each type string selects a view builder and the matching cast; unknown types are
            // skipped and create no view.
            when {
                element.type == "binaryPoll" ->  addBinaryPollInteraction(element as BinaryPollInteraction,playerDimension)

                element.type == "cta" -> addCtaInteraction(element as CtaInteraction, playerDimension)

                element.type == "quiz" ->addQuizzesInteraction(element as QuizzesInteraction, playerDimension)

                element.type ==  "multiplePoll" -> addMultiplePollInteraction(element as MultiplePollInteraction, playerDimension)
            }
        }
    }


    //=== PLAYER INTERACTIONS
    private fun addCtaInteraction(interaction: CtaInteraction, playerDimension: Pair<Int,Int>) {

        //get json data
        interaction.data?.let { data ->


            val interactionWidth =
                (interaction.position?.width?.toInt() ?: 0) * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)

            // Interaction sizes are authored against the 375 × 667 reference and scaled by the
            // player's width and height; a missing position gives a 0 × 0 view.
            val interactionHeight =
                (interaction.position?.height?.toInt() ?: 0) * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)

            // Label size defaults to 16 when the data has no font size, then scales with the getPx
            // value of the player width divided by 375.
            val labelSize = ((data.font?.fontSize.let { it?.toFloat() ?: 16.0F } * playerDimension.first.getPx()) / VIEW_WIDTH_DEFAULT).toFloat()
            val iconSize = (20.getDp() * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT))

            // Builds the call-to-action view hidden; changeInteractionVisibility shows it only
            // inside its timing window.
            CtaView(context).apply {
                id = generateViewId()
                layoutParams = LayoutParams(interactionWidth.toInt(), interactionHeight.toInt())


                visibility = View.GONE
                shape = data.shape
                labelTextView.text = data.text
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize)
                labelTextView.typeface = data.font?.let {
                    getStyle(it,configuration.playerInteractionsFont)
                }

                // Underline is added to the existing paint flags so other flags on the label are
                // kept.
                if (data.font?.emphasis?.underline == true) {
                    labelTextView.paintFlags = labelTextView.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
                }
                // A click hands the link, or an empty string when none is given, with the feed
                // listener to onClickCta, then sends the call-to-action event.
                setOnClickListener {

                    onClickCta(
                        data.href ?: "",
                        feedListener
                    )
                    sendFeedEvent("storyClickOnCallToAction", null)
                }

                // Colour entries 0, 1 and 2 are red, green and blue, each defaulting to 255 when
                // missing; entry 3 is passed through convertAlpha for the alpha.
                setCardBackgroundColor(Color.argb(
                    convertAlpha(data.color[3]),
                    data.color[0]?.toInt() ?: 255,
                    data.color[1]?.toInt() ?: 255,
                    data.color[2]?.toInt() ?: 255
                ))

                startImageView.layoutParams.apply {
                    height = iconSize.getPx()
                    width = iconSize.getPx()
                }

                endImageView.layoutParams.apply {
                    width = iconSize.getPx()
                    height = iconSize.getPx()
                }

                // Stores the raw unscaled position, timing in seconds and size on the view;
                // missing timing becomes 0 to 0.
                position = Pair(interaction.position?.left, interaction.position?.top )
                timing = Pair(interaction.timing?.start ?: 0.0F, interaction.timing?.end ?: 0.0F)
                interaction.position?.rotation?.let {
                    rotation = it
                }
                size = Pair(interaction.position?.width?.toInt() ?: 0, interaction.position?.height?.toInt() ?: 0)
                // Start and end icons are set only when showIcon is true and the icon value
                // exists.
                if(data.showIcon == true){
                    data.startIcon?.let {
                        startIcon = it
                    }
                    data.endIcon?.let {
                        endIcon = it
                    }
                }
                // A non-empty text colour tints the label and both icons with its red, green and
                // blue plus the card's alpha; without one, a dark background mode uses white and
                // any other mode a fixed dark colour.
                data.textColor?.let { textColor ->
                    if(textColor.isNotEmpty()) {
                        val textColorARGB = Color.argb(
                            convertAlpha(data.color[3]),
                            textColor[0]?.toInt() ?: 255,
                            textColor[1]?.toInt() ?: 255,
                            textColor[2]?.toInt() ?: 255
                        )
                        this.labelTextView.setTextColor(textColorARGB)
                        this.startImageView.setColorFilter(textColorARGB)
                        this.endImageView.setColorFilter(textColorARGB)
                    }
                    else if(data.backgroundMode == "dark") {
                        this.labelTextView.setTextColor(Color.WHITE)
                        this.startImageView.setColorFilter(Color.WHITE)
                        this.endImageView.setColorFilter(Color.WHITE)
                    }else {
                        this.labelTextView.setTextColor(Color.parseColor("#141414"))
                        this.startImageView.setColorFilter(Color.parseColor("#141414"))
                        this.endImageView.setColorFilter(Color.parseColor("#141414"))
                    }
                } ?: run {
                    if(data.backgroundMode == "dark") {
                        this.labelTextView.setTextColor(Color.WHITE)
                        this.startImageView.setColorFilter(Color.WHITE)
                        this.endImageView.setColorFilter(Color.WHITE)
                    }else {
                        this.labelTextView.setTextColor(Color.parseColor("#141414"))
                        this.startImageView.setColorFilter(Color.parseColor("#141414"))
                        this.endImageView.setColorFilter(Color.parseColor("#141414"))
                    }
                }

                // The view must be a child before the ConstraintSet clone, otherwise the
                // connections made for its id would not reach it.
                this@ContentPlayer.addView(this)
                interactionsList.add(this)

                // Set constraint
                interaction.position?.let {
                    // Position offsets scale like sizes: a left of 100 on a 750 px wide player
                    // becomes a 200 px start margin; top scales by playerHeight / 667.
                    constraint.clone(this@ContentPlayer)

                    constraint.connect(
                        id, START, playerView.id, START, (it.left * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)).toInt()
                    )
                    constraint.connect(
                        id, TOP, playerView.id, TOP, (it.top * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)).toInt()
                    )

                    constraint.applyTo(this@ContentPlayer)
                }
            }
        }

    }


    /**
     * Builds a quiz view the same way: scaled size, a tinted background, a styled title, then
     * answers, timing and position. Nothing is added when the interaction has no data.
     */
    private fun addQuizzesInteraction(interaction: QuizzesInteraction, playerDimension: Pair<Int, Int>) {

        //get json data
        interaction.data?.let { data ->
            var interactionWidth = (interaction.position?.width?.toInt() ?: 0) * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)
            var interactionHeight = (interaction.position?.height?.toInt() ?: 0) * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)

            // Title size defaults to 20 and scales with the getPx value of this interaction's own
            // scaled width divided by 375, not the player width.
            val titleSize = (data.title?.font?.fontSize.let { it?.toFloat() ?: 20.0F } * (interactionWidth.toInt().getPx() / VIEW_WIDTH_DEFAULT)).toFloat()

            QuizView(context).apply {
                id = generateViewId()
                layoutParams = LayoutParams(interactionWidth.toInt(), interactionHeight.toInt())


                visibility = View.GONE
                // mutate gives this view its own copy of the drawable, so changing its stroke and
                // fill does not recolour other views using the same resource.
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_interaction
                )?.mutate()

                val r = data.color[0]?.toInt() ?: 255
                val g = data.color[1]?.toInt() ?: 255
                val b = data.color[2]?.toInt() ?: 255

                // The stroke uses the fill's red, green and blue at a fixed alpha of 102 out of
                // 255, and the fill uses convertAlpha of entry 3; both are skipped if the resource
                // is not a GradientDrawable.
                if (background is GradientDrawable) {
                    (background as GradientDrawable).setStroke(2.getDp(), Color.argb(102, r, g, b))
                    (background as GradientDrawable).setColor(
                        Color.argb(
                            convertAlpha(data.color[3]),
                            r,
                            g,
                            b
                        )
                    )
                }

                playerInteractionFont = configuration.playerInteractionsFont
                titleTextView.text = data.title?.value
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize)
                titleTextView.typeface = data.title?.font?.let {
                    getStyle(it,configuration.playerInteractionsFont)
                }
                titleTextView.setTextColor(
                    Color.argb(
                        convertAlpha(data.title?.color?.get(3)),
                        data.title?.color?.get(0)?.toInt() ?: 255,
                        data.title?.color?.get(1)?.toInt() ?: 255,
                        data.title?.color?.get(2)?.toInt() ?: 255
                    )
                )

                if (data.title?.font?.emphasis?.underline == true) {
                    titleTextView.paintFlags = titleTextView.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
                }


                // The quiz is added to the layout before its answers are built and before
                // constraints are applied.
                this@ContentPlayer.addView(this)
                interactionsList.add(this)

                addAnswers(interaction.id, data, Pair(interactionWidth.toInt(),interactionHeight.toInt()))

                position = Pair(interaction.position?.left, interaction.position?.top)
                // The timing window is narrowed by 0.01 s at each end, so start 2 and end 5 show
                // the quiz from 2010 ms up to but not including 4990 ms.
                timing = Pair(
                    (interaction.timing?.start ?: 0.0F) + 0.01F,
                    (interaction.timing?.end ?: 0.0F) - 0.01F
                )

                // Set constraint
                interaction.position?.let {
                    constraint.clone(this@ContentPlayer)

                    constraint.connect(
                        id,
                        START,
                        playerView.id,
                        START,
                        (it.left * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)).toInt()
                    )
                    constraint.connect(
                        id,
                        TOP,
                        playerView.id,
                        TOP,
                        (it.top * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)).toInt()
                    )

                    constraint.applyTo(this@ContentPlayer)
                }

            }
        }
    }

    /**
     * Builds a binary poll view, or nothing when the interaction has no data. It decides
     * asynchronously between showing results and accepting a vote.
     */
    private fun addBinaryPollInteraction(
        interaction: BinaryPollInteraction,
        playerDimension: Pair<Int,Int>,
    ) {
        //get json data
        val data: BinaryPollInteractionData? = interaction.data

        data ?: return

        // Size and title scaling follow the quiz rules, with the width taken from this
        // interaction's own scaled width.
        var interactionWidth = (interaction.position?.width?.toInt() ?: 0) * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)
        var interactionHeight = (interaction.position?.height?.toInt() ?: 0) * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)

        val titleSize = ((data.title?.font?.fontSize.let { it?.toFloat() ?: 20.0F } * interactionWidth.toInt().getPx()) / VIEW_WIDTH_DEFAULT).toFloat()


        BinaryPollView(context).apply {
            id = generateViewId()
            // Extra height of 20 through getDp is added on top of the scaled authored height.
            layoutParams = LayoutParams(interactionWidth.toInt(), (interactionHeight + 20.getDp()).toInt())

            visibility = View.GONE

            playerInteractionFont = configuration.playerInteractionsFont

            titleTextView.text = data.title?.value
            // The title is set at twice the computed size for this poll type.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize * 2)
            titleTextView.typeface = data.title?.font?.let {
                getStyle(it,configuration.playerInteractionsFont)
            }
            titleTextView.setTextColor(
                Color.argb(
                    convertAlpha(data.title?.color?.get(3)),
                    data.title?.color?.get(0)?.toInt() ?: 255,
                    data.title?.color?.get(1)?.toInt() ?: 255,
                    data.title?.color?.get(2)?.toInt() ?: 255
                )
            )

            if (data.title?.font?.emphasis?.underline == true) {
                titleTextView.paintFlags = titleTextView.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            }

            /**
             * Check if the interaction has been answered, if it is the case it displays the results.
             */
            JOINGraph.mainLocalScope.launch {
                // If this user already answered, results are shown, with percentages only when the
                // data asks; otherwise a PollResponseListener is installed so a tap records the
                // answer. This runs on JOINGraph's main local scope and may finish after the view
                // is laid out.
                val isAnswered =
                    viewModel.isAnsweredInteraction(interaction.id)
                if (isAnswered) {
                    /**
                     * The current user has already answered, so the view displays the
                     * result statistics.
                     */
                    displayResult(
                                data.showPercentageAnswers,
                                interaction.id
                    )
                } else {
                    OnClickBinaryPoll = PollResponseListener(this@ContentPlayer, interaction, this@apply, data)
                }
            }
            this@ContentPlayer.addView(this)
            interactionsList.add(this)


            // Only the pollStyle "text" builds text options; any other value, including a missing
            // one, builds emoji options.
            if (data.values?.pollStyle == "text") {
                addTextPolls(data, Pair(interactionWidth.toInt(),interactionHeight.toInt()))
            } else {
                addEmojiPoll(data, Pair(interactionWidth.toInt(),interactionHeight.toInt()))
            }

            position = Pair(interaction.position?.left, interaction.position?.top)
            timing = Pair(
                (interaction.timing?.start ?: 0.0F) + 0.01F,
                (interaction.timing?.end ?: 0.0F) - 0.01F
            )

            // Set constraint
            interaction.position?.let {
                constraint.clone(this@ContentPlayer)

                constraint.connect(
                    id,
                    START,
                    playerView.id,
                    START,
                    (it.left * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)).toInt()
                )
                constraint.connect(
                    id,
                    TOP,
                    playerView.id,
                    TOP,
                    (it.top * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)).toInt()
                )

                constraint.applyTo(this@ContentPlayer)
            }

        }
    }


    /**
     * Builds a multiple-choice poll with the same tinted background, title and scaling rules as
     * the quiz, then adds its options through addPolls. Nothing is added when the interaction has
     * no data.
     */
    private fun addMultiplePollInteraction(
        interaction: MultiplePollInteraction,
        playerDimension: Pair<Int, Int>,
    ) {

        interaction.data?.let { data ->

            var interactionWidth = (interaction.position?.width?.toInt()
                ?: 0) * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)

            var interactionHeight = (interaction.position?.height?.toInt()
                ?: 0) * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)

            // Title size defaults to 20 and scales with the getPx value of the poll's own scaled
            // width divided by 375.
            val titleSize = ((data.title?.font?.fontSize.let { it?.toFloat() ?: 20.0F } *
                    interactionWidth.toInt().getPx()) / VIEW_WIDTH_DEFAULT).toFloat()

            MultiplePollView(context).apply {

                id = generateViewId()
                layoutParams = LayoutParams(interactionWidth.toInt(), interactionHeight.toInt())

                visibility = View.GONE
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_interaction
                )?.mutate()

                val r = data.color[0]?.toInt() ?: 255
                val g = data.color[1]?.toInt() ?: 255
                val b = data.color[2]?.toInt() ?: 255

                if (background is GradientDrawable) {
                    (background as GradientDrawable).setStroke(2.getDp(), Color.argb(102, r, g, b))
                    (background as GradientDrawable).setColor(
                        Color.argb(
                            convertAlpha(data.color[3]),
                            r,
                            g,
                            b
                        )
                    )
                }

                playerInteractionFont = configuration.playerInteractionsFont
                titleTextView.text = data.title?.value
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize)
                titleTextView.typeface = data.title?.font?.let {
                    getStyle(it,configuration.playerInteractionsFont)
                }
                titleTextView.setTextColor(
                    Color.argb(
                        convertAlpha(data.title?.color?.get(3)),
                        data.title?.color?.get(0)?.toInt() ?: 255,
                        data.title?.color?.get(1)?.toInt() ?: 255,
                        data.title?.color?.get(2)?.toInt() ?: 255
                    )
                )

                if (data.title?.font?.emphasis?.underline == true) {
                    titleTextView.paintFlags = titleTextView.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
                }


                // The poll is added to the layout and tracked before its options are built and its
                // constraints applied.
                this@ContentPlayer.addView(this)
                interactionsList.add(this)


                // Options are built with the interaction id and the poll's scaled width and
                // height.
                addPolls(interaction.id, data, Pair(interactionWidth.toInt(),interactionHeight.toInt()))


                position = Pair(interaction.position?.left, interaction.position?.top)
                timing = Pair(
                    (interaction.timing?.start ?: 0.0F) + 0.01F,
                    (interaction.timing?.end ?: 0.0F) - 0.01F
                )

                // Set constraint
                interaction.position?.let {
                    constraint.clone(this@ContentPlayer)

                    constraint.connect(
                        id,
                        START,
                        playerView.id,
                        START,
                        (it.left * (playerDimension.first.toDouble() / VIEW_WIDTH_DEFAULT)).toInt()
                    )
                    constraint.connect(
                        id,
                        TOP,
                        playerView.id,
                        TOP,
                        (it.top * (playerDimension.second.toDouble() / VIEW_HEIGHT_DEFAULT)).toInt()
                    )

                    constraint.applyTo(this@ContentPlayer)
                }


            }
        }
    }

    /**
     * Called on each progress update; each interaction is shown only while the player position
     * falls inside its timing window and hidden otherwise.
     */
    private fun changeInteractionVisibility() {
        //show only the interactions whose timing covers the current position
        if (interactionsList.isNotEmpty()) {
            for (i in interactionsList) {
                // Each check is posted to the main handler, so it reads the player position when
                // the post runs rather than when progress was reported.
                JOINGraph.mainHandler.post {

                    // Timing is in seconds and the range is half-open in milliseconds: timing
                    // (2.01, 4.99) makes the view visible from 2010 up to but not including 4990
                    // ms.
                    if ((i.timing.first * 1000..<i.timing.second * 1000).contains(
                            player.currentPosition.toFloat()
                        )
                    ) {
                        i.visibility = View.VISIBLE
                    } else {
                        i.visibility = View.GONE
                    }
                }
            }

        }
    }

    ///=== END

    internal fun getEventType(eventName: String): JOINStoriesPlayerEventType {
        // Maps an event name to the public event type; any unknown name maps to StoryError.
        return when (eventName) {
            "storyClickOnCallToAction" -> JOINStoriesPlayerEventType.StoryClickOnCallToAction
            "storyPageVisible" -> JOINStoriesPlayerEventType.StoryPageVisible
            "storyLastPageVisible" -> JOINStoriesPlayerEventType.StoryLastPageVisible
            "storyError" -> JOINStoriesPlayerEventType.StoryError
            else -> {
                JOINStoriesPlayerEventType.StoryError
            }
        }
    }
}
