/*
 * Presents a data buffer that is also a Result as a DataBufferIterable by forwarding every access,
 * iteration and lifecycle call to the buffer that getDataBuffer returns.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.common.data.DataBufferIterable;

import java.util.Iterator;

/** An Result buffer that wraps a DataBuffer. */
@ApiAnnotations.DataBufferAnnotation
public class ResultBuffer<T, R extends DataBuffer<T> & Result>
    extends AbstractResultBuffer<R> implements DataBufferIterable<T> {
  @ApiAnnotations.DataBufferAnnotation
  public ResultBuffer() {}

  @ApiAnnotations.DataBufferAnnotation
  public ResultBuffer(@NonNull R databuffer) {
    // Stores the buffer through AbstractResultBuffer, whose getDataBuffer every method below
    // reads.
    super(databuffer);
  }

  @Override
  public final void close() {
    // Closes the wrapped buffer itself, so isClosed below reports that buffer's state.
    getDataBuffer().close();
  }

  @Override
  @NonNull
  public final T get(int position) {
    // No bounds check happens here; position is passed unchanged to the wrapped buffer.
    return getDataBuffer().get(position);
  }

  @Override
  public final int getCount() {
    return getDataBuffer().getCount();
  }

  @Override
  @Nullable
  public final Bundle getMetadata() {
    return getDataBuffer().getMetadata();
  }

  @Override
  @NonNull
  public final Iterator<T> singleIterator() {
    return getDataBuffer().singleIterator();
  }

  @Override
  public final boolean isClosed() {
    return getDataBuffer().isClosed();
  }

  @Override
  @NonNull
  public final Iterator<T> iterator() {
    return getDataBuffer().iterator();
  }

  @Override
  public final void release() {
    getDataBuffer().release();
  }
}
