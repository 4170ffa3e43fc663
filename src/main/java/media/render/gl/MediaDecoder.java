/*
 * Decodes two sample streams with Android MediaCodec, one session per stream, and hands decoded
 * output to abstract hooks. Each process() call pumps the primary session and then the secondary
 * one once, without blocking. A session with no codec reads a sample to look for a format and
 * starts a decoder for it; a session with a codec feeds input buffers from its reader and drains
 * output buffers to onOutputAvailable. The two inner session classes route every session callback
 * to the matching primary or secondary method of the outer decoder. Attaching buffers flushes both
 * sessions' indices and flags, and releasing tears down any live codec.
 */
package media.render.gl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.torvetec.module.story.core.media.render.PlaybackException;

import app.media.source.loader.DecodeBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;

import video.gl.util.Preconditions;

public abstract class MediaDecoder extends ManagedRenderer {

	public CodecSession primary;

	public CodecSession secondary;

	public MediaDecoder() {
		primary = new PrimaryTrackSession();
		secondary = new SecondaryTrackSession();
	}

	@Override
	public boolean isPrepared() {
		// True only once both readers have reported the drained mark (periodFlag 3) while their
		// session had no codec.
		return primary.isDrained() && secondary.isDrained();
	}

	@Override
	public void process() throws PlaybackException {
		primary.processFrames();
		secondary.processFrames();
	}

	public abstract void onPrimaryCodecCreated(MediaCodec codec, MediaFormat format);

	public abstract void onSecondaryCodecCreated(MediaCodec codec, MediaFormat format);

	public abstract void onPrimaryFormatChanged(MediaFormat format);

	public abstract void onSecondaryFormatChanged(MediaFormat format);

	public abstract void onPrimaryOutputFormatChanged(MediaCodec codec, MediaFormat format);

	public abstract void onSecondaryOutputFormatChanged(MediaCodec codec, MediaFormat format);

	public abstract boolean onPrimaryOutputAvailable(MediaCodec codec, int index, ByteBuffer buffer, int flags, long pts) throws PlaybackException;

	public abstract boolean onSecondaryOutputAvailable(MediaCodec codec, int index, ByteBuffer buffer, int flags, long pts) throws PlaybackException;

	public abstract void onPrimaryStopped();

	public abstract void onSecondaryStopped();	

	@Override
	public void onRelease() {
		primary.reset();
		secondary.reset();
	}

	@Override
	public void onAttach() {
		// Clears indices and end flags without touching any codec.
		primary.flush();
		secondary.flush();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {

	}

	/**
	 * Per-stream decoder state kept across process() calls: an input or output index that a call
	 * could not finish with survives, so the next call resumes with that same buffer instead of
	 * dequeuing another.
	 */
	public abstract static class CodecSession {

		public DecodeBuffer frame;

		public MediaCodec codec;

		public ByteBuffer[] inputBuffers;

		public ByteBuffer[] outputBuffers;

		public boolean inputEnded;

		public MediaCodec.BufferInfo bufferInfo;

		/**
		 * Input slot that has been dequeued but not yet queued back, or the -1024 sentinel set by
		 * resetInputIndex.
		 */
		public int inputIndex;

		public int outputIndex;

		public ByteBuffer outputBuffer;

		public boolean drained;

		public CodecSession() {
			frame = new DecodeBuffer();
			bufferInfo = new MediaCodec.BufferInfo();
		}

		public abstract void onFormatChanged(MediaFormat format);

		public abstract void onCodecCreated(MediaCodec codec, MediaFormat format);	

		public abstract boolean readSample(DecodeBuffer output);

		public abstract void onOutputFormatChanged(MediaCodec codec, MediaFormat format);

		public abstract boolean onOutputAvailable(MediaCodec codec, int index, ByteBuffer buffer,
			int flags, long pts) throws PlaybackException;

		public final ByteBuffer getInputBuffer(int index) {
			// Before Lollipop, buffers come from the arrays cached by refreshBuffers, so those
			// arrays must be filled after start and after INFO_OUTPUT_BUFFERS_CHANGED; later
			// versions ask the codec for each index.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				return inputBuffers[index];
			}
			return codec.getInputBuffer(index);
		}

		public final ByteBuffer getOutputBuffer(int index) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				return outputBuffers[index];
			}
			return codec.getOutputBuffer(index);
		}

		public final void refreshBuffers() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				inputBuffers = codec.getInputBuffers();
				outputBuffers = codec.getOutputBuffers();
			}
		}

		public final void refreshOutputBuffers() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				outputBuffers = codec.getOutputBuffers();
			}
		}

		/**
		 * Create a decoder for the format and start it.
		 */
		public final void startCodec(MediaFormat format) throws PlaybackException {
			try {
				// The MIME type in the format picks the decoder; a null result or a creation
				// failure is turned into a PlaybackException by failWith.
				Preconditions.checkNotNull(codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)));
			} catch (IOException ioe) {
				failWith(ioe);
				// failWith throws as written; the return stops setup if an override does not
				// throw.
				return;
			} catch(NullPointerException ne) {
				failWith(ne);
				return;
			}

			// Runs before codec.start(), while MediaCodec still accepts configure, so the subclass
			// hook can set the codec up for this format.
			onCodecCreated(codec, format);

			codec.start();
			// Indices are cleared so the first pump dequeues fresh buffers from the new codec.
			refreshBuffers();
			resetInputIndex();
			resetOutputIndex();
		}

		public boolean isDrained() {
			return drained;
		}

		/**
		 * Unlike flush, also stops and releases a live codec, which in the track sessions also
		 * fires their stopped hook.
		 */
		public void reset() {
			if (codec != null) {
				release();
			}

			inputEnded = false;
			drained = false;
		}

		public void flush() {
			resetInputIndex();
			resetOutputIndex();
			inputEnded = false;
			drained = false;
		}

		/**
		 * Called when decoded output carries the end-of-stream flag: the codec is released so the
		 * next processFrames goes back to reading a format, while drained keeps its value.
		 */
		public final void endOfStream() {
			release();
			inputEnded = false;
		}

		public void release() {
			resetInputIndex();
			resetOutputIndex();
			clearBuffers();
			// MediaCodec must be stopped before it is released; codec is then nulled so
			// processFrames treats the session as needing a new format.
			codec.stop();
			codec.release();
			codec = null;
		}

		public void processFrames() throws PlaybackException {
			// With no codec, one sample is read without a target buffer just to learn whether a
			// format (periodFlag 1) or the drained mark (periodFlag 3) comes next; any other
			// result leaves the session idle for this call.
			if (codec == null) {
				// try to load format
				frame.reset();
				frame.buffer=null;
				if (readSample(frame)) {
					if (frame.periodFlag == 1) {
						// format has just loaded
						MediaFormat format = frame.mediaFormat;
						if (format != null) {
							onFormatChanged(format);
							startCodec(frame.mediaFormat);
						}
					} else if (frame.periodFlag == 3) {
						// the reader has drained
						drained = true;
					}
				}
			}

			if (codec == null) {
				return;
			}

			// Feeds input until the stream ends, no input slot is free, the reader has nothing
			// ready, or a non-sample frame arrives; dequeue timeouts of 0 keep the call from
			// blocking.
			while (!inputEnded) {

				// buffer is being processed, so dequeue input buffer;
				// if there is no available input buffer we can skip waiting and immediately drain output.
				if (inputIndex < 0) inputIndex = codec.dequeueInputBuffer(0);
				if (inputIndex < 0) break;

				frame.buffer = getInputBuffer(inputIndex);
				frame.buffer.clear();
				frame.reset();

				// If the reader has no sample yet, inputIndex is kept so the same slot is filled
				// on the next call.
				if (!readSample(frame)) {
					break;
				}

				boolean process;

				// Check for end of stream
				switch (frame.periodFlag) {
					// A drained mark that arrives while a codec is running is rejected with
					// IllegalStateException.
					case 3: {
							throw new IllegalStateException();
						}
					case 1:
					case 2: { // end of stream reached
							inputEnded = true;
							// A format or end frame carries no sample data: the buffer is cleared
							// and queued only to carry the end-of-stream flag, so the codec
							// flushes its remaining output.
							frame.buffer.clear();
							frame.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
							codec.queueInputBuffer(inputIndex, frame.offset, frame.size, frame.presentationTimeUs, frame.flags);
							resetInputIndex();
							process = false;
							break;
						}
					case 0: {
							// An empty sample is also taken as the end: size 0 queues a
							// zero-length buffer flagged end-of-stream and stops further input.
							if (frame.size <= 0) {
								inputEnded = true;
								frame.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
							}
							codec.queueInputBuffer(inputIndex, frame.offset, frame.size, frame.presentationTimeUs, frame.flags);
							resetInputIndex();
							process = true;
							break;
						}
					// An unknown flag stops input for this call without queuing, so inputIndex
					// stays for the next call.
					default: {
							process = false;
						}
				}

				if (!process) break;
			}

			// Drains ready output buffers until none is ready, the format changes, the stream
			// ends, or the hook declines a buffer.
			do {

				// A negative value here is either the -1024 sentinel or an earlier INFO code, so a
				// fresh dequeue is needed; a held non-negative index is a buffer the hook declined
				// last time.
				if (outputIndex < 0) {
					outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

					if (outputIndex >= 0) {
						outputBuffer = getOutputBuffer(outputIndex);

						if (outputBuffer != null) {
							// Position and limit frame exactly the decoded bytes; for example,
							// offset 16 and size 100 give position 16 and limit 116.
							outputBuffer.position(bufferInfo.offset);
							outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
						}
					}
				}

				if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					refreshOutputBuffers();
					resetOutputIndex();
					// continue goes back to the top of the loop, which dequeues again now that the
					// cached arrays are refreshed.
					continue;
				} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					resetOutputIndex();
					onOutputFormatChanged(codec, codec.getOutputFormat());
					// Draining stops for this call after the new output format is reported; output
					// resumes on the next process().
					break;
				}

				if (outputIndex >= 0) {
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						// endOfStream releases the codec, so the loop must stop before touching it
						// again.
						endOfStream();
						resetOutputIndex();
						break;
					}
					// If the hook returns false, the index and buffer are kept and the next call
					// offers the same buffer again instead of dequeuing.
					if (onOutputAvailable(codec, outputIndex, outputBuffer,
										  bufferInfo.flags, bufferInfo.presentationTimeUs)) {
						resetOutputIndex();
					} else {
						break;
					}
				} else {
					break;
				}
			} while (true);
		}

		public final void clearBuffers() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				inputBuffers = null;
				outputBuffers = null;
			}
		}

		public final void resetInputIndex() {
			// -1024 is negative, so it forces a new dequeue, and it differs from MediaCodec's
			// INFO_ codes, so it is never mistaken for one.
			inputIndex = -1024;
		}

		public final void resetOutputIndex() {
			outputIndex = -1024;
			outputBuffer = null;
		}
		
		public void failWith(Throwable e) throws PlaybackException {
			throwPlaybackError(e, null);
		}
		
		public void throwPlaybackError(Throwable e, String message) throws PlaybackException {
			// Every failure becomes a PlaybackException with code 0 and the cause attached.
			throw new PlaybackException(0, message, e);
		}
	}

	/**
	 * Primary session: reads samples through readOutput, from outputSlot, and reports to the
	 * onPrimary hooks.
	 */
	public class PrimaryTrackSession extends CodecSession {		

		@Override
		public void onCodecCreated(MediaCodec codec, MediaFormat format) {
			MediaDecoder.this.onPrimaryCodecCreated(codec, format);
		}

		@Override
		public void onFormatChanged(MediaFormat format) {
			MediaDecoder.this.onPrimaryFormatChanged(format);
		}

		@Override
		public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
			MediaDecoder.this.onPrimaryOutputFormatChanged(codec, format);
		}

		@Override
		public boolean onOutputAvailable(MediaCodec codec, int index, ByteBuffer buffer, int flags,
											long pts) throws PlaybackException {
			return MediaDecoder.this.onPrimaryOutputAvailable(codec, index, buffer, flags, pts);
		}

		@Override
		public boolean readSample(DecodeBuffer output) {
			return MediaDecoder.this.readOutput(output);
		}

		@Override
		public void release() {
			// The stopped hook fires after the codec is released, both at end of stream and on
			// reset.
			super.release();
			MediaDecoder.this.onPrimaryStopped();
		}
	}

	/**
	 * Secondary session: reads samples through readInput, from inputSlot, and reports to the
	 * onSecondary hooks.
	 */
	public class SecondaryTrackSession extends CodecSession {
		@Override
		public void onCodecCreated(MediaCodec codec, MediaFormat format) {
			MediaDecoder.this.onSecondaryCodecCreated(codec, format);
		}

		@Override
		public void onFormatChanged(MediaFormat format) {
			MediaDecoder.this.onSecondaryFormatChanged(format);
		}

		@Override
		public void onOutputFormatChanged(MediaCodec codec,
											 MediaFormat format) {
			MediaDecoder.this.onSecondaryOutputFormatChanged(codec, format);
		}

		@Override
		public boolean onOutputAvailable(MediaCodec codec, int index,
											ByteBuffer buffer,
											int flags,
											long pts) throws PlaybackException {
			return MediaDecoder.this.onSecondaryOutputAvailable(codec, index, buffer, flags, pts);
		}
		
		@Override
		public boolean readSample(DecodeBuffer output) {
			return MediaDecoder.this.readInput(output);
		}

		@Override
		public void release() {
			super.release();
			MediaDecoder.this.onSecondaryStopped();
		}
	}	
}
