/*
 * Exercises Tried, a result holding either a value or an error, and RoomWrapperString, which
 * stores one. The tests cover reading a stored wrapper back, rejecting a wrapper with neither
 * side, flatMap stopping at a failure, turning null into a failure, and splitting a list by side.
 */
package com.torrotra.modules.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

import kotlin.Pair;

public class TriedTest {

    private static final Error ERROR = new Error("Account key not found", ErrorCode.RETRIEVAL_ERROR_ACCOUNT_KEY);

    @Test
    public void storedWrapperReadsBackAsTheSameSide() {
        // A value with a null error reads back as Success, and a null value with an error reads
        // back as Failure.
        assertEquals(new Tried.Success<>("key"), new RoomWrapperString("key", null).toTried());
        assertEquals(new Tried.Failure<>(ERROR), new RoomWrapperString(null, ERROR).toTried());
    }

    @Test(expected = IllegalArgumentException.class)
    public void wrapperWithNeitherSideIsRejected() {
        new RoomWrapperString(null, null).toTried();
    }

    @Test
    public void flatMapStopsAtTheFirstFailure() {
        Tried<String, Error> failure = new Tried.Failure<>(ERROR);
        // The lambda throws, so the test fails if flatMap calls it on a failure; the same failure
        // must come back unchanged.
        Tried<Integer, Error> result = Tried.Companion.flatMap(failure, value -> {
            throw new AssertionError("a failure must not be transformed");
        });
        assertEquals(failure, result);
        Tried<String, Error> success = new Tried.Success<>("abc");
        // "abc" maps to its length, giving Success(3).
        assertEquals(new Tried.Success<>(3), Tried.Companion.flatMap(success, value -> new Tried.Success<>(value.length())));
    }

    @Test
    public void nullValueBecomesTheGivenFailureAndPartitionSplitsTheSides() {
        assertEquals(new Tried.Failure<>(ERROR), Tried.Companion.toTried(null, ERROR));

        java.util.List<Tried<String, Error>> results = Arrays.asList(
                new Tried.Success<>("a"), new Tried.Failure<>(ERROR), new Tried.Success<>("b"));
        // Values and errors are split apart, each keeping its original order: "a" then "b".
        Pair<java.util.List<String>, java.util.List<Error>> parts = Tried.Companion.partition(results);
        assertEquals(Arrays.asList("a", "b"), parts.getFirst());
        assertEquals(Arrays.asList(ERROR), parts.getSecond());
    }
}
