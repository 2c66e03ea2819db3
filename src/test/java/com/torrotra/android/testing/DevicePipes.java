package com.torrotra.android.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * A device's pipes, for tests that hand files through {@link ParcelFileDescriptor#createPipe()}
 * (the app's file provider encrypts and decrypts through one): Robolectric's pipe is a plain file,
 * whose reads end at what is written so far; on a device a read waits for the writer until it
 * closes its end. These shadows (add them with {@code @Config(shadows = ...)}) make a read of a
 * pipe wait until its write end is closed (at most 30 s).
 */
public final class DevicePipes {

    private static final Set<String> closedForWriting = new HashSet<>();

    private DevicePipes() {
    }

    /** The file behind a Robolectric descriptor, when it is one of its pipes, else null. */
    static String pipeOf(ParcelFileDescriptor descriptor) {
        try {
            Object shadow = Shadow.extract(descriptor);
            Field file = shadow.getClass().getDeclaredField("file");
            file.setAccessible(true);
            Field path = RandomAccessFile.class.getDeclaredField("path");
            path.setAccessible(true);
            Object opened = file.get(shadow);
            String name = opened == null ? null : (String) path.get(opened);
            File folder = name == null ? null : new File(name).getParentFile();
            return folder != null && "ShadowParcelFileDescriptor".equals(folder.getName()) ? name : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ParcelFileDescriptor descriptorOf(Object stream, Class<?> type) {
        try {
            Field descriptor = type.getDeclaredField("mPfd");
            descriptor.setAccessible(true);
            return (ParcelFileDescriptor) descriptor.get(stream);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Reading a pipe waits until its writer is done. */
    @Implements(ParcelFileDescriptor.AutoCloseInputStream.class)
    public static class Reader {
        @RealObject
        ParcelFileDescriptor.AutoCloseInputStream realObject;

        private void awaitWriter() throws IOException {
            String pipe = pipeOf(descriptorOf(realObject, ParcelFileDescriptor.AutoCloseInputStream.class));
            if (pipe == null) {
                return;
            }
            long until = System.currentTimeMillis() + 30000;
            synchronized (closedForWriting) {
                while (!closedForWriting.contains(pipe) && System.currentTimeMillis() < until) {
                    try {
                        closedForWriting.wait(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }

        @Implementation
        protected int read() throws IOException {
            awaitWriter();
            return reflector(Reading.class, realObject).read();
        }

        @Implementation
        protected int read(byte[] bytes) throws IOException {
            awaitWriter();
            return reflector(Reading.class, realObject).read(bytes);
        }

        @Implementation
        protected int read(byte[] bytes, int offset, int length) throws IOException {
            awaitWriter();
            return reflector(Reading.class, realObject).read(bytes, offset, length);
        }
    }

    /** Closing a pipe's write end lets its reader read to the end. */
    @Implements(ParcelFileDescriptor.AutoCloseOutputStream.class)
    public static class Writer {
        @RealObject
        ParcelFileDescriptor.AutoCloseOutputStream realObject;

        @Implementation
        protected void close() throws IOException {
            String pipe = pipeOf(descriptorOf(realObject, ParcelFileDescriptor.AutoCloseOutputStream.class));
            try {
                reflector(Writing.class, realObject).close();
            } finally {
                if (pipe != null) {
                    synchronized (closedForWriting) {
                        closedForWriting.add(pipe);
                        closedForWriting.notifyAll();
                    }
                }
            }
        }
    }

    @ForType(ParcelFileDescriptor.AutoCloseInputStream.class)
    interface Reading {
        @Direct
        int read() throws IOException;

        @Direct
        int read(byte[] bytes) throws IOException;

        @Direct
        int read(byte[] bytes, int offset, int length) throws IOException;
    }

    @ForType(ParcelFileDescriptor.AutoCloseOutputStream.class)
    interface Writing {
        @Direct
        void close() throws IOException;
    }
}
