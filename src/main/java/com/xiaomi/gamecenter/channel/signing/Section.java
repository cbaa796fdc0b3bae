package com.xiaomi.gamecenter.channel.signing;

/** A pair of values: a part of the APK file (its bytes) and where it starts. */
public class Section<A, B> {
    private final A first;
    private final B second;

    public Section(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Section<A, B> of(A first, B second) {
        return new Section<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
