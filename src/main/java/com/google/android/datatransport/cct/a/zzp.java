/*
 * Declares an AutoValue value type with an optional e.k.b.b.h.b.a value and an optional zzb client
 * type, created through the abstract builder a; the static a() returns an e_2.b instance as that
 * builder.
 */
package com.google.android.datatransport.cct.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import e.k.b.b.h.b.e_2;

@AutoValue
public abstract class zzp {

  @NonNull
  public static a a() {
    return new e_2.b();
  }

  @Nullable
  public abstract e.k.b.b.h.b.a b();

  @Nullable
  public abstract zzb c();

  /** A builder for creating {@link zzp} instances. */
  @AutoValue.Builder
  public abstract static class a {
    @NonNull
    public abstract a a(@Nullable e.k.b.b.h.b.a networkConnectionInfo);

    @NonNull
    public abstract a b(@Nullable zzb clientType);

    /**
     * Both setters accept null, matching the nullable getters b() and c().
     */
    @NonNull
    public abstract zzp c();
  }

  public enum zzb {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    /**
     * The constructor stores nothing, so the 0 and 23 written on the constants cannot be read back
     * from them.
     */
    zzb(int value) {
    }
  }
}
