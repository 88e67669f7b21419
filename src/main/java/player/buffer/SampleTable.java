/*
 * Holds per-sample tables and one reusable payload buffer for a track. allocate sizes the arrays
 * and reserve prepares the buffer for a payload of a given size. readPayload or writeTo then fills
 * that buffer from a stream or another DataBuffer and clears needsRead. reset clears read state
 * and the cipher but keeps the arrays and buffer.
 */
package player.buffer;

import bytes.DataBuffer;

import java.io.IOException;

import input.StreamInput;

final class SampleTable {

  public int[] sizes;
  public int[] lengths;
  public int[] offsets;
  public long[] baseTimes;
  public boolean[] syncFlags;
  public boolean[] validFlags;
  public long[] timestamps;
  public int readIndex;
  public int capacity;

  public boolean hasPending;
  public boolean needsRead;
  public long streamOffset;
  public long dataOffset;
  public long bytesPending;

  public DataBuffer buffer;
  public int sampleSize;

  public TrackFormat trackFormat;
  public SampleCipher cipher;
  public long readPosition;

  public void reset() {
    readIndex  = 0;
    readPosition  = 0;
    hasPending  = false;
    needsRead  = false;
    cipher = null;
  }

  public void readPayload(StreamInput input) throws IOException, InterruptedException {
    input.readFully(this.buffer.data, 0, this.sampleSize);
    this.buffer.setPosition(0);
    this.needsRead = false;
  }

  /**
   * The buffer is replaced only when missing or too small, so a larger earlier buffer is kept;
   * sampleSize records how much of it counts.
   */
  public void reserve(int size) {
    if (this.buffer == null || this.buffer.capacity() < size) {
      this.buffer = new DataBuffer(size);
    }
    this.sampleSize = size;
    this.hasPending = true;
    this.needsRead  = true;
  }

  public void writeTo(DataBuffer buffer) {
    buffer.readBytes(this.buffer.data, 0, this.sampleSize);
    this.buffer.setPosition(0);
    this.needsRead = false;
  }

  /**
   * Arrays are reallocated only when too short, which drops their old contents. The second group
   * gets 25% extra, so sampleCount 8 yields length 10.
   */
  public void allocate(int indexCount, int sampleCount) {
    this.readIndex  = indexCount;
    this.capacity = sampleCount;
    if (this.sizes == null || this.sizes.length < indexCount) {
      this.timestamps  = new long[indexCount];
      this.sizes  = new int[indexCount];
    }

    if (this.lengths == null || this.lengths.length < sampleCount) {
      // Grow with 25% headroom.
      int grownCount = sampleCount * 125 / 100;
      this.lengths  = new int[grownCount];
      this.offsets = new int[grownCount];
      this.baseTimes  = new long[grownCount];
      this.syncFlags  = new boolean[grownCount];
      this.validFlags  = new boolean[grownCount];
    }
  }

  public long getSampleTime(int sampleIndex) {
    // A sample's time is its base time plus its int offset; for example, base 1000 and offset 40
    // give 1040.
    return this.baseTimes[sampleIndex] + this.offsets[sampleIndex];
  }

  public boolean isValid(int sampleIndex) {
    return this.hasPending && this.validFlags[sampleIndex];
  }
}
