/*
 * Robolectric shadows stand in for the Twilio Video engine's native code in JVM tests, and static
 * helpers set up the device and script a remote agent. Tracks, participants and rooms are built
 * from Twilio's own classes by reflection, each with native handle 1. ShadowRoom holds static
 * state that reset clears: the last connected room and its options, every room name and the agent.
 * agentJoins reads the room a connect set, and the other agent helpers read the agent that
 * agentJoins sets. Connect and disconnect callbacks are posted to the main looper, so they arrive
 * only when that looper runs.
 */
package com.alleren.host;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.getkeepsafe.relinker.ReLinker;
import com.twilio.video.AudioOptions;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.StatsListener;
import com.twilio.video.TrackPriority;
import com.twilio.video.VideoBandwidthProfileOptions;
import com.twilio.video.VideoEncodingMode;
import com.twilio.video.VideoFormat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tvi.webrtc.SurfaceTextureHelper;
import tvi.webrtc.VideoCapturer;
import tvi.webrtc.VideoSource;

/**
 * Stand-ins for Twilio's native video engine and its cloud, as Robolectric shadows (named in
 * src/test/resources/robolectric.properties, with com.twilio.video and tvi.webrtc instrumented, so
 * their other natives do nothing). Tracks are Twilio's own objects with their enabled state kept
 * here; a connect joins the room named in the options, as the only participant; the agent is a
 * remote participant that {@link ShadowRoom#agentJoins}, {@link ShadowRoom#agentTracksSubscribed}, {@link ShadowRoom#agentCamera},
 * {@link ShadowRoom#agentMic} and {@link ShadowRoom#agentLeaves} announce through the room's and
 * the participant's listeners, as the cloud does. No media flows and no camera captures.
 */
public final class TwilioShadows {
    private TwilioShadows() {
    }

    /** The visitor's device: a front and a back camera and a mic, which the visitor allows the app. */
    public static void visitorDevice() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
    }

    /** The engine's native library is not loaded. */
    @Implements(ReLinker.class)
    public static class ShadowReLinker {
        /**
         * ReLinker loads the named native library here; this stub loads nothing, so no native
         * engine code is available.
         */
        @Implementation
        protected static void loadLibrary(Context context, String library) {
        }

        @Implementation
        protected static void loadLibrary(Context context, String library, String version) {
        }

        /**
         * Success is reported at once on the calling thread without loading anything, where
         * ReLinker reports success or failure only after an actual load.
         */
        @Implementation
        protected static void loadLibrary(Context context, String library, ReLinker.LoadListener listener) {
            listener.success();
        }

        @Implementation
        protected static void loadLibrary(Context context, String library, String version, ReLinker.LoadListener listener) {
            listener.success();
        }
    }

    /** One media factory, whose tracks are Twilio's track objects over no native track. */
    @Implements(className = "com.twilio.video.MediaFactory", isInAndroidSdk = false)
    public static class ShadowMediaFactory {
        private static Object instance;

        @Implementation
        protected void __constructor__(long nativeHandle) {
        }

        @Implementation
        protected static Object instance(Object owner, Context context) {
            if (instance == null) {
                instance = ReflectionHelpers.callConstructor(
                    ReflectionHelpers.loadClass(ShadowMediaFactory.class.getClassLoader(), "com.twilio.video.MediaFactory"),
                    ClassParameter.from(long.class, 1L));
            }
            return instance;
        }

        @Implementation
        protected LocalAudioTrack createAudioTrack(Context context, boolean enabled, AudioOptions options, String name) {
            return ReflectionHelpers.callConstructor(LocalAudioTrack.class,
                ClassParameter.from(long.class, 1L),
                ClassParameter.from(String.class, UUID.randomUUID().toString()),
                ClassParameter.from(String.class, name == null ? "audio" : name),
                ClassParameter.from(boolean.class, enabled),
                ClassParameter.from(Context.class, context));
        }

        @Implementation
        protected LocalVideoTrack createVideoTrack(Context context, boolean enabled, VideoCapturer capturer, VideoFormat format, String name) {
            SurfaceTextureHelper helper = ReflectionHelpers.callConstructor(SurfaceTextureHelper.class,
                ClassParameter.from(ReflectionHelpers.loadClass(ShadowMediaFactory.class.getClassLoader(), "tvi.webrtc.EglBase$Context"), null),
                ClassParameter.from(Handler.class, new Handler(Looper.getMainLooper())),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(tvi.webrtc.YuvConverter.class, null),
                ClassParameter.from(ReflectionHelpers.loadClass(ShadowMediaFactory.class.getClassLoader(), "tvi.webrtc.SurfaceTextureHelper$FrameRefMonitor"), null));
            return ReflectionHelpers.callConstructor(LocalVideoTrack.class,
                ClassParameter.from(long.class, 1L),
                ClassParameter.from(boolean.class, enabled),
                ClassParameter.from(VideoCapturer.class, capturer),
                ClassParameter.from(VideoFormat.class, format),
                ClassParameter.from(tvi.webrtc.VideoTrack.class, new tvi.webrtc.VideoTrack(1L)),
                ClassParameter.from(String.class, UUID.randomUUID().toString()),
                ClassParameter.from(String.class, name == null ? "video" : name),
                ClassParameter.from(Context.class, context),
                ClassParameter.from(SurfaceTextureHelper.class, helper),
                ClassParameter.from(VideoSource.class, new VideoSource(1L)));
        }

        @Implementation
        protected void release(Object owner) {
        }
    }

    /** The surface that camera frames would come through: none come. */
    @Implements(SurfaceTextureHelper.class)
    public static class ShadowSurfaceTextureHelper {
        @Implementation
        protected void dispose() {
        }
    }

    /** Frame buffers (e.g. the black frame a view gets when a track leaves it) in plain memory. */
    @Implements(className = "tvi.webrtc.JniCommon", isInAndroidSdk = false)
    public static class ShadowJniCommon {
        @Implementation
        protected static ByteBuffer nativeAllocateByteBuffer(int size) {
            // A direct buffer allocated by the JVM replaces the JNI allocation WebRTC makes, so
            // frame buffers need no native library.
            return ByteBuffer.allocateDirect(size);
        }
    }

    /** The device's camera can be chosen and switched, but captures nothing. */
    @Implements(CameraCapturer.class)
    public static class ShadowCameraCapturer {
        /**
         * These four methods do nothing, unlike CameraCapturer, which opens the device camera and
         * delivers its frames to the observer; here no frame ever reaches the observer.
         */
        @Implementation
        protected void initialize(SurfaceTextureHelper helper, Context context, tvi.webrtc.CapturerObserver observer) {
        }

        @Implementation
        protected void startCapture(int width, int height, int framerate) {
        }

        @Implementation
        protected void stopCapture() {
        }

        @Implementation
        protected void dispose() {
        }
    }

    /** A local audio track's on and off. */
    @Implements(LocalAudioTrack.class)
    public static class ShadowLocalAudioTrack {
        @RealObject
        private LocalAudioTrack track;

        @Implementation
        protected boolean nativeIsEnabled(long handle) {
            return ReflectionHelpers.getField(track, "isEnabled");
        }

        /**
         * The enabled flag lives only in the track's Java field, with no native track behind it,
         * so nativeIsEnabled reads back whatever was last set here.
         */
        @Implementation
        protected void nativeEnable(long handle, boolean enabled) {
            ReflectionHelpers.setField(com.twilio.video.AudioTrack.class, track, "isEnabled", enabled);
        }
    }

    /** A local video track's on and off. */
    @Implements(LocalVideoTrack.class)
    public static class ShadowLocalVideoTrack {
        @RealObject
        private LocalVideoTrack track;

        @Implementation
        protected boolean nativeIsEnabled(long handle) {
            return ReflectionHelpers.getField(track, "isEnabled");
        }

        @Implementation
        protected void nativeEnable(long handle, boolean enabled) {
            ReflectionHelpers.setField(com.twilio.video.VideoTrack.class, track, "isEnabled", enabled);
        }
    }

    /** The video cloud's rooms: the last one connected, with the agent that the caller adds. */
    @Implements(Room.class)
    public static class ShadowRoom {
        private static Room current;
        private static RemoteParticipant agent;
        private static final List<String> connectedRoomNames = new ArrayList<>();
        private static ConnectOptions lastOptions;

        @RealObject
        private Room room;

        /** The room last connected, null before any. */
        public static Room current() {
            return current;
        }

        /** The name of each room connected to, in order. */
        public static List<String> connectedRoomNames() {
            return connectedRoomNames;
        }

        /** The agent, once it joined. */
        public static RemoteParticipant agent() {
            return agent;
        }

        /** The access token the last connect gave. */
        public static String joinedToken() {
            return ReflectionHelpers.callInstanceMethod(lastOptions, "getAccessToken");
        }

        /** The local audio track the last connect joined with. */
        public static LocalAudioTrack joinedAudioTrack() {
            List<LocalAudioTrack> tracks = ReflectionHelpers.callInstanceMethod(lastOptions, "getAudioTracks");
            return tracks.get(0);
        }

        /** The local video track the last connect joined with, null without one. */
        public static LocalVideoTrack joinedVideoTrack() {
            List<LocalVideoTrack> tracks = ReflectionHelpers.callInstanceMethod(lastOptions, "getVideoTracks");
            return tracks == null || tracks.isEmpty() ? null : tracks.get(0);
        }

        public static void reset() {
            lastOptions = null;
            current = null;
            agent = null;
            connectedRoomNames.clear();
        }

        /**
         * Unlike Twilio, nothing is sent to any server. The room is marked connected under the
         * options' room name, with no remote participants and a local participant built from empty
         * lists, and onConnected is posted to the main looper instead of following signalling.
         */
        @Implementation
        protected long nativeConnect(ConnectOptions options, Room.Listener listener, StatsListener statsListener,
                                     @org.robolectric.annotation.ClassName("com.twilio.video.RtcStatsAdapter") Object rtcStatsAdapter,
                                     long mediaFactoryHandle, Handler handler) {
            String name = ReflectionHelpers.callInstanceMethod(options, "getRoomName");
            current = room;
            lastOptions = options;
            connectedRoomNames.add(name);
            Object localParticipant = ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(ShadowRoom.class.getClassLoader(), "com.twilio.video.LocalParticipant"),
                ClassParameter.from(long.class, 1L),
                ClassParameter.from(String.class, "PA" + UUID.randomUUID()),
                ClassParameter.from(String.class, "visitor"),
                ClassParameter.from(String.class, "gll"),
                ClassParameter.from(List.class, new ArrayList<>()),
                ClassParameter.from(List.class, new ArrayList<>()),
                ClassParameter.from(List.class, new ArrayList<>()),
                ClassParameter.from(VideoEncodingMode.class, null),
                ClassParameter.from(Handler.class, new Handler(Looper.getMainLooper())));
            new Handler(Looper.getMainLooper()).post(() -> {
                ReflectionHelpers.callInstanceMethod(room, "setConnected",
                    ClassParameter.from(String.class, "RM" + UUID.randomUUID()),
                    ClassParameter.from(String.class, name),
                    ClassParameter.from(String.class, "gll"),
                    ClassParameter.from(String[].class, new String[0]),
                    ClassParameter.from(localParticipant.getClass(), localParticipant),
                    ClassParameter.from(List.class, new ArrayList<RemoteParticipant>()));
                listener.onConnected(room);
            });
            return 1L;
        }

        @Implementation
        protected void nativeDisconnect(long handle) {
            Room.Listener listener = ReflectionHelpers.getField(room, "roomListenerProxy");
            // Disconnect always reports a null exception and is posted to the main looper rather
            // than delivered at once.
            new Handler(Looper.getMainLooper()).post(() -> listener.onDisconnected(room, null));
        }

        private static Room.Listener roomListener() {
            return ReflectionHelpers.getField(current, "roomListenerProxy");
        }

        private static RemoteParticipant.Listener agentListener() {
            return ReflectionHelpers.getField(agent, "remoteParticipantListenerProxy");
        }

        /** The agent joins the current room, its camera and mic published, on or off. */
        public static void agentJoins(boolean cameraOn, boolean micOn) {
            RemoteAudioTrackPublication audio = ReflectionHelpers.callConstructor(RemoteAudioTrackPublication.class,
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, micOn),
                ClassParameter.from(String.class, "MT-audio"), ClassParameter.from(String.class, "agent-audio"),
                ClassParameter.from(TrackPriority.class, TrackPriority.STANDARD));
            RemoteVideoTrackPublication video = ReflectionHelpers.callConstructor(RemoteVideoTrackPublication.class,
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, cameraOn),
                ClassParameter.from(String.class, "MT-video"), ClassParameter.from(String.class, "agent-video"),
                ClassParameter.from(TrackPriority.class, TrackPriority.STANDARD));
            agent = ReflectionHelpers.callConstructor(RemoteParticipant.class,
                ClassParameter.from(String.class, "agent"), ClassParameter.from(String.class, "PA-agent"),
                ClassParameter.from(List.class, new ArrayList<>(Collections.singletonList(audio))),
                ClassParameter.from(List.class, new ArrayList<>(Collections.singletonList(video))),
                ClassParameter.from(List.class, new ArrayList<>()),
                ClassParameter.from(Handler.class, new Handler(Looper.getMainLooper())),
                ClassParameter.from(long.class, 1L));
            roomListener().onParticipantConnected(current, agent);
        }

        /** The visitor's side subscribes to the agent's camera and mic, as published when it joined. */
        public static void agentTracksSubscribed() {
            RemoteAudioTrackPublication audio = agent.getRemoteAudioTracks().get(0);
            RemoteVideoTrackPublication video = agent.getRemoteVideoTracks().get(0);
            boolean micOn = audio.isTrackEnabled();
            boolean cameraOn = video.isTrackEnabled();
            RemoteAudioTrack audioTrack = ReflectionHelpers.callConstructor(RemoteAudioTrack.class,
                ClassParameter.from(long.class, 1L), ClassParameter.from(String.class, "MT-audio"),
                ClassParameter.from(String.class, "agent-audio"), ClassParameter.from(boolean.class, micOn));
            RemoteVideoTrack videoTrack = ReflectionHelpers.callConstructor(RemoteVideoTrack.class,
                ClassParameter.from(tvi.webrtc.VideoTrack.class, new tvi.webrtc.VideoTrack(1L)),
                ClassParameter.from(String.class, "MT-video"), ClassParameter.from(String.class, "agent-video"),
                ClassParameter.from(boolean.class, cameraOn), ClassParameter.from(boolean.class, false),
                ClassParameter.from(TrackPriority.class, TrackPriority.STANDARD),
                ClassParameter.from(VideoBandwidthProfileOptions.class, null),
                ClassParameter.from(long.class, 1L));
            agentListener().onAudioTrackSubscribed(agent, audio, audioTrack);
            agentListener().onVideoTrackSubscribed(agent, video, videoTrack);
        }

        /** The agent turns its camera on or off. */
        public static void agentCamera(boolean on) {
            RemoteVideoTrackPublication video = agent.getRemoteVideoTracks().get(0);
            ReflectionHelpers.callInstanceMethod(com.twilio.video.VideoTrack.class, video.getRemoteVideoTrack(), "setEnabled",
                ClassParameter.from(boolean.class, on));
            if (on) {
                agentListener().onVideoTrackEnabled(agent, video);
            } else {
                agentListener().onVideoTrackDisabled(agent, video);
            }
        }

        /** The agent turns its mic on or off. */
        public static void agentMic(boolean on) {
            RemoteAudioTrackPublication audio = agent.getRemoteAudioTracks().get(0);
            ReflectionHelpers.callInstanceMethod(com.twilio.video.AudioTrack.class, audio.getRemoteAudioTrack(), "setEnabled",
                ClassParameter.from(boolean.class, on));
            if (on) {
                agentListener().onAudioTrackEnabled(agent, audio);
            } else {
                agentListener().onAudioTrackDisabled(agent, audio);
            }
        }

        /** The agent leaves the current room. */
        public static void agentLeaves() {
            roomListener().onParticipantDisconnected(current, agent);
        }
    }
}
