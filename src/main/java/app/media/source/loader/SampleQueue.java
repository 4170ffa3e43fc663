/*
 * Stores encoded media samples as bytes in a chain of 1 MiB blocks, with a growable ring of
 * per-sample records holding each sample's flags, format, timestamp and absolute byte range.
 * writeData appends bytes at totalWritten, chaining new blocks as needed, and then adds a record.
 * readData takes the next record and copies its bytes into the caller's buffer, moving readBlock
 * forward through the chain. Discarding by timestamp first drops records up to a chosen sample,
 * then drops the blocks that end at or before that sample's offset. Offsets count bytes since the
 * last reset, so clear resets records and blocks together.
 */
package app.media.source.loader;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class SampleQueue {

  /**
   * Oldest block still kept; discardTo only moves it forward along next links.
   */
  public DataBlock firstBlock;
  /**
   * Block holding the start of the most recently read sample; it never moves back except on reset.
   */
  public DataBlock readBlock;
  /**
   * Last block in the chain, where the next written byte lands.
   */
  public DataBlock writeBlock;

  public InfoQueue infoQueue;

  /**
   * Scratch holder that InfoQueue.read fills with the byte range of the sample being read; reused
   * for every read.
   */
  public SampleInfo.ReadState readState;
  /**
   * Absolute offset of the next write, equal to the bytes written since the last reset; each new
   * sample's record starts here.
   */
  public int totalWritten;

  public SampleQueue() {
    this.infoQueue = new InfoQueue();

    this.resetBlocks();

    readState = new SampleInfo.ReadState();
  }

  public void clear() {
    infoQueue.clear();
    resetBlocks();
  }

  /**
   * Moves firstBlock past every block that ends at or before offset; e.g. offset 1500000 drops [0,
   * 1048576) and keeps [1048576, 2097152). An offset of -1 means no records were dropped.
   */
  public final void discardTo(int offset) {
    if (offset == -1) {
      return;
    }
    while (firstBlock.end <= offset) {
      firstBlock = firstBlock.next;
    }
    if (readBlock.start < firstBlock.start) {
      readBlock = firstBlock;
    }
  }

  /**
   * The record queue picks the sample to keep from and reports its byte offset, then whole blocks
   * before that offset are dropped.
   */
  public void discardToTimestamp(long timeUs, boolean keyOnly) {
    final int offset = infoQueue.discardTo(timeUs, keyOnly);
    discardTo(offset);
  }

  /**
   * Counts from the first kept sample's start to the last sample's end, so it includes bytes
   * already read.
   */
  public int getBytesQueued() {
    return infoQueue.getTotalBytes();
  }

  public long getLargestTimestampUs() {
    return infoQueue.getLargestTimestampUs();
  }

  /**
   * One fresh block at offset 0 serves as first, read and write block at once.
   */
  public final void resetBlocks() {
    firstBlock = new DataBlock(0);
    readBlock = firstBlock;
    writeBlock = firstBlock;
    totalWritten = 0;
  }

  /**
   * Returns false when no unread record is left. On success the sample's bytes are copied at the
   * buffer's current position, and the buffer is left with position at their start and limit at
   * their end, matching offset and size. With a null buffer the record is still consumed but no
   * bytes are copied.
   */
  public boolean readData(DecodeBuffer decodeBuffer) {
    final boolean result = infoQueue.read(decodeBuffer, readState);
    if (result && decodeBuffer.buffer != null) {
      // Room from position to limit must hold the whole sample; the record has already been taken
      // when this throws.
      if (decodeBuffer.buffer.limit() - decodeBuffer.buffer.position() < readState.length) {
        throw new IllegalArgumentException("decode buffer capability is to small.");
      }
      decodeBuffer.offset = decodeBuffer.buffer.position();
      decodeBuffer.size = readState.length;
      // A block's end is exclusive, so offset 1048576 falls in the second block, not the first.
      while (readBlock.end <= readState.offset) {
        readBlock = readBlock.next;
      }
      // A duplicate has its own position and limit, so the block's buffer state is left untouched
      // by reads.
      ByteBuffer readBuffer = readBlock.data.duplicate();
      readBuffer.position(readState.offset - readBlock.start);
      int needed = readState.length;
      while (needed > 0) {
        final int read = Math.min(needed, readBuffer.remaining());
        // put copies everything remaining in the source, so the limit caps it at read bytes; e.g.
        // 1000 bytes at offset 1048000 take 576 from this block and 424 from the next.
        readBuffer.limit(readBuffer.position() + read);
        decodeBuffer.buffer.put(readBuffer);
        needed -= read;
        // only move on when more data follows; the next block may not exist yet
        if (needed > 0 && readBuffer.position() == readBuffer.capacity()) {
          readBlock = readBlock.next;
          readBuffer = readBlock.data.duplicate();
        }
      }
      // Rewinds to the sample start so the caller sees exactly the copied bytes.
      decodeBuffer.buffer.position(decodeBuffer.offset);
      decodeBuffer.buffer.limit(decodeBuffer.offset + decodeBuffer.size);
    }
    return result;
  }

  /**
   * Appends size bytes from the given offset and records a sample starting at totalWritten; the
   * caller's buffer keeps its own position and limit because a duplicate is read.
   */
  public void writeData(DecodeBuffer decodeBuffer) {
    if (decodeBuffer.buffer == null || decodeBuffer.offset + decodeBuffer.size > decodeBuffer.buffer.limit()) {
      throw new IllegalArgumentException("invalidate buffer");
    }
    ByteBuffer source = decodeBuffer.buffer.duplicate();
    source.position(decodeBuffer.offset);

    ByteBuffer writeBuffer = writeBlock.data.duplicate();
    // Position inside the current block; e.g. totalWritten 1048600 in the block starting at
    // 1048576 gives 24.
    writeBuffer.position(totalWritten - writeBlock.start);
    for (int needed = decodeBuffer.size; needed > 0; ) {
      // current block is full: chain a new one behind it
      if (writeBuffer.position() == writeBuffer.limit()) {
        // The new block starts where the full one ends, keeping offsets contiguous. Because the
        // check runs before copying, an exactly filled block is only followed by a new one when
        // more bytes arrive.
        writeBlock.next = new DataBlock(writeBlock.end);
        writeBlock = writeBlock.next;
        writeBuffer = writeBlock.data.duplicate();
      }
      final int read = Math.min(writeBuffer.remaining(), needed);
      source.limit(source.position() + read);
      writeBuffer.put(source);
      needed -= read;
    }
    // The record takes the offset from before this write; totalWritten then moves past the sample.
    infoQueue.add(decodeBuffer, totalWritten, decodeBuffer.size);
    totalWritten += decodeBuffer.size;
  }

  /** Ring buffer of sample infos that grows by 100 entries when full. */
  public static final class InfoQueue  {
    /**
     * Array length; grows in steps of 100.
     */
    public int capacity;
    public SampleInfo[] infos;
    /**
     * Array slot of the oldest kept record.
     */
    public int startIndex;
    /**
     * Array slot of the next record to read.
     */
    public int readIndex;
    /**
     * Number of kept records, read or not.
     */
    public int count;

    public InfoQueue() {
      capacity = 100;
      infos = new SampleInfo[capacity];
      startIndex = 0;
      readIndex = 0;
      count = 0;
    }

    /**
     * Turns an array slot into its distance from startIndex, wrapping; e.g. capacity 100,
     * startIndex 95 and slot 3 give 8.
     */
    public final int toArrayIndex(int index) {
      return (index - startIndex + capacity) % capacity;
    }

    public synchronized void clear() {
      count = 0;
      readIndex = 0;
      startIndex = 0;
    }

    /**
     * Equals count once every kept record has been read.
     */
    public final int getReadPosition() {
      return toArrayIndex(readIndex);
    }

    /**
     * Finds the last record at or before timeUs, limited to key frames when keyOnly, makes it the
     * oldest and returns its byte offset. Returns -1 when empty, when the oldest record is already
     * later than timeUs, or when none qualifies.
     */
    public synchronized int discardTo(long timeUs, boolean keyOnly) {
      if (count == 0 || timeUs < infos[startIndex].timeUs) {
        return -1;
      }
      final int lastIndex = findLastIndexBefore(timeUs, keyOnly);
      if (lastIndex == -1) {
        return -1;
      }
      final int index = toArrayIndex(lastIndex);
      startIndex = lastIndex;
      // Shrinks count by the number of records before the new oldest one.
      count -= index;
      if (getReadPosition() > count) {
        readIndex = startIndex;
      }
      return infos[startIndex].offset;
    }

    /**
     * Walks records from the oldest and returns the array slot of the last qualifying one, or -1.
     * The walk stops at the first record later than timeUs, so records after it are not checked.
     */
    public final int findLastIndexBefore(long timeUs, boolean keyOnly) {
      int lastIndex = -1;
      for (int i = 0, index = startIndex; i < count; i++, index = (index + 1) % capacity) {
        if (infos[index].timeUs > timeUs) {
          break;
        }
        if (!keyOnly || (keyOnly && ((infos[index].flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0))) {
          lastIndex = index;
        }
      }
      return lastIndex;
    }

    /**
     * End of the newest record minus start of the oldest; e.g. first offset 100, last offset 900
     * with length 50 give 850.
     */
    public synchronized int getTotalBytes() {
      if (count == 0) {
        return 0;
      }
      SampleInfo last = infos[(startIndex + count - 1) % capacity];
      SampleInfo first = infos[startIndex];
      return last.length + last.offset - first.offset;
    }

    /**
     * Newest record's timestamp, or -1 when empty.
     */
    public synchronized long getLargestTimestampUs() {
      if (count == 0) {
        return -1L;
      }
      return infos[(startIndex + count - 1) % capacity].timeUs;
    }

    /**
     * Copies the next unread record's metadata into decodeBuffer and its byte range into
     * readState, then advances readIndex with wrap-around.
     */
    public synchronized boolean read(DecodeBuffer decodeBuffer, SampleInfo.ReadState readState) {
      final int index = getReadPosition();
      if (index >= count) {
        return  false;
      }
      final SampleInfo info = infos[readIndex];
      decodeBuffer.flags = info.flags;
      decodeBuffer.mediaFormat = info.format;
      decodeBuffer.periodFlag = info.size;
      decodeBuffer.presentationTimeUs = info.timeUs;
      decodeBuffer.shouldRender = info.encrypted;

      readState.offset = info.offset;
      readState.length = info.length;

      readIndex = (readIndex + 1) % capacity;

      return true;
    }

    /**
     * Grows one step before the array is full; e.g. capacity 100 and count 99 grow it to 200
     * before this record goes in.
     */
    public synchronized void add(DecodeBuffer decodeBuffer, int offset, int length) {
      if (count == capacity - 1) {
        final int newCapacity = capacity + 100;
        final SampleInfo[] newInfos = new SampleInfo[newCapacity];
        // Live records that do not run past the array end need one copy; otherwise the part from
        // startIndex to the end and the part from slot 0 are copied one after the other, so slot 0
        // holds the oldest.
        if (startIndex + count < capacity) {
          System.arraycopy(infos, startIndex, newInfos, 0, count);
        } else {
          final int first = capacity - startIndex;
          System.arraycopy(infos, startIndex, newInfos, 0, first);
          System.arraycopy(infos, 0, newInfos, first, count - first);
        }
        // Read position is taken relative to the old start before startIndex becomes 0, matching
        // the unwrapped order.
        readIndex = getReadPosition();
        startIndex = 0;
        capacity = newCapacity;
        infos = newInfos;
      }
      final int index = (startIndex + count) % capacity;
      final SampleInfo info = new SampleInfo();
      info.flags = decodeBuffer.flags;
      info.format = decodeBuffer.mediaFormat;
      info.size = decodeBuffer.periodFlag;
      info.encrypted = decodeBuffer.shouldRender;
      info.timeUs = decodeBuffer.presentationTimeUs;
      info.offset = offset;
      info.length = length;
      infos[index] = info;
      count++;
    }
  }

  /**
   * One sample's metadata plus its absolute byte range [offset, offset + length) in the block
   * chain.
   */
  public static final class SampleInfo {
    public MediaFormat format;
    public int size;
    public int flags;
    public long timeUs;
    public boolean encrypted;
    public int offset;
    public int length;

    public static final class ReadState {
      public int length;
      public int offset;
    }
  }

  /** Fixed-size chunk of sample data covering the byte range [start, end). */
  public static final class DataBlock {
    public final int start;
    public final int end;
    public final ByteBuffer data;
    public DataBlock next;

    /**
     * offset is the absolute start; each block holds 1048576 bytes, so end is offset plus that.
     */
    public DataBlock(int offset) {
      final int BLOCK_SIZE = 1024 * 1024;
      data = ByteBuffer.allocate(BLOCK_SIZE);
      data.clear();
      start = offset;
      end = offset + BLOCK_SIZE;
    }
  }
}
