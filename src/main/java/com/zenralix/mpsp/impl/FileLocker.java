/*
 * Coordinates access to a file through file-channel locks, handing out shared or exclusive holders
 * over one fixed byte range. The constructor opens the file read-write once, and each holder locks
 * through that same channel until it is released or finalized. Failures are swallowed throughout,
 * so a holder may end up with no lock.
 */
package com.zenralix.mpsp.impl;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {

    private File file;
    private RandomAccessFile raf;
    private FileChannel channel;

    /**
     * Read-write mode creates the file if it does not exist. If opening fails, raf and channel
     * stay null.
     */
    public FileLocker(File file) {
        this.file = file;
        try {
            this.raf = new RandomAccessFile(file, "rw");
            this.channel = this.raf.getChannel();
        } catch (Throwable ignored) {
        }
    }

    public class FileLockHolder {
        private FileLock lock;

        private FileLockHolder(boolean shared) {
            try {
                // FileChannel.lock blocks until the range starting at 0 and spanning
                // Integer.MAX_VALUE bytes can be locked. If channel is null or locking fails, lock
                // stays null.
                this.lock = channel.lock(0, Integer.MAX_VALUE, shared);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Releases the lock when the holder is finalized, covering holders dropped without an
         * explicit release.
         */
        @Override
        protected void finalize() {
            release();
        }

        /**
         * Any error here, including a null lock, is swallowed, so calling this more than once is
         * harmless.
         */
        public void release() {
            try {
                lock.release();
            } catch (Throwable ignored) {
            }
        }
    }

    public FileLockHolder sharedLock() {
        return new FileLockHolder(true);
    }

    public FileLockHolder exclusiveLock() {
        return new FileLockHolder(false);
    }
}
