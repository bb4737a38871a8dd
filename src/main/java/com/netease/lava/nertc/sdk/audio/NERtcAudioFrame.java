package com.netease.lava.nertc.sdk.audio;

import java.nio.ByteBuffer;

/**
 * A raw audio frame handed to {@link NERtcAudioFrameObserver}. In read-write mode, changes to the
 * data go back to the SDK.
 */
public abstract class NERtcAudioFrame {

    public abstract NERtcAudioFormat getFormat();

    public abstract ByteBuffer getData();
}
