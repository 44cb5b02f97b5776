/*
 * Groups static play, skip, pause and resume actions, each taking an in-stream video player
 * controller.
 */
package com.naver.gfpsdk.mediation;

public final class InStreamControllerActions {

    public static void play(final InStreamVideoPlayerController controller) {
    }

    public static void skip(final InStreamVideoPlayerController controller) {
    }

    public static void pause(final InStreamVideoPlayerController controller) {
    }

    public static void resume(final InStreamVideoPlayerController controller) {
    }
}
