package app.download.cache;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A folder of cached files kept under a size limit, least recently used first out. Each key has valueCount values;
 * a value is a file, and its "string" is that file's path: an Editor hands out the path to write, commit makes it
 * the key's file, and a Snapshot hands out the path of the committed file.
 */
public final class DiskLruStore {

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    public final Set<String> editing = new HashSet<>();

    private DiskLruStore(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruStore open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruStore(directory, valueCount, maxSize);
    }

    public File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    // null while another edit of the key is open
    public synchronized Editor edit(String key) {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    // null unless every value of the key is committed
    public synchronized Snapshot get(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(key, i).isFile()) {
                return null;
            }
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).setLastModified(now);
        }
        return new Snapshot(key);
    }

    public synchronized void flush() {
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && !file.getName().endsWith(".tmp");
            }
        });
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    public final class Editor {
        public final String key;

        Editor(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return dirtyFile(key, index).getAbsolutePath();
        }

        public void commit() throws IOException {
            synchronized (DiskLruStore.this) {
                try {
                    for (int i = 0; i < valueCount; i++) {
                        File dirty = dirtyFile(key, i);
                        if (!dirty.isFile() || !dirty.renameTo(cleanFile(key, i))) {
                            throw new IOException("no value " + i + " written for " + key);
                        }
                    }
                } finally {
                    editing.remove(key);
                }
            }
        }

        public void abort() {
            synchronized (DiskLruStore.this) {
                for (int i = 0; i < valueCount; i++) {
                    dirtyFile(key, i).delete();
                }
                editing.remove(key);
            }
        }
    }

    public final class Snapshot {
        public final String key;

        Snapshot(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return cleanFile(key, index).getAbsolutePath();
        }

        public void close() {
        }
    }
}
