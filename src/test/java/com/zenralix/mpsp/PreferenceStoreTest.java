/*
 * Robolectric tests of PreferenceStore. They cover values written through PreferenceProvider
 * reaching stores already open on the same name and stores opened later, legacy SharedPreferences
 * copied in by attach, PreferenceItems built by PreferenceItemBuilder surviving a protobuf-nano
 * byte round trip, and a FileLocker exclusive lock checked from another thread.
 */
package com.zenralix.mpsp;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.brateno.server.ctsluckbox.utils.PreferenceItemBuilder;
import com.google.protobuf.nano.MessageNano;
import com.zenralix.mpsp.impl.FileLocker;
import com.zenralix.mpsp.nano.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // Typed values written through the provider reach a new and an open store of the file.
    @Test
    public void typedValuesReachOtherStoresOfTheFile() {
        // Opened before the write, to show that an existing store sees later changes and not only
        // a newly opened one.
        PreferenceStore open = new PreferenceStore(app, "p");
        assertTrue(open.getAll().isEmpty());
        // 1L << 40 is 1,099,511,627,776, beyond int range, so a truncated long would fail the
        // check.
        PreferenceProvider.getInstance(app).getPreferences("p").edit().putLong("l", 1L << 40).putString("s", "x")
                .putStringSet("set", Collections.singleton("y")).commit();
        PreferenceStore fresh = new PreferenceStore(app, "p");
        assertEquals(1L << 40, fresh.getLong("l", 0));
        assertEquals(Collections.singleton("y"), fresh.getStringSet("set", null));
        assertEquals("x", open.getString("s", null));
        fresh.edit().remove("s").commit();
        // A removal through one store must be visible to the other store on the same file.
        assertFalse(open.contains("s"));
    }

    // attach copies legacy preferences into an empty store only.
    @Test
    public void attachCopiesLegacyIntoEmptyStoreOnly() {
        SharedPreferences legacy = app.getSharedPreferences("legacy", Context.MODE_PRIVATE);
        legacy.edit().putString("media_source", "old").putLong("t", 5L).commit();
        PreferenceStore store = new PreferenceStore(app, "a");
        // The store is empty, so attach copies both legacy values.
        store.attach(legacy);
        assertEquals(5L, store.getLong("t", 0));
        legacy.edit().putString("media_source", "new").commit();
        // The store now has data, so this attach copies nothing and media_source stays "old".
        store.attach(legacy);
        assertEquals("old", store.getString("media_source", null));
    }

    // Built items keep page, global flag, long, time interval and int array through the storage bytes.
    @Test
    public void builtItemsRoundTripThroughStorageBytes() throws Exception {
        PreferenceProto$TimeInterval interval = new PreferenceProto$TimeInterval();
        interval.endTime = 5_000_000_000L;
        PreferenceProto$IntArray ints = new PreferenceProto$IntArray();
        ints.values = new int[]{3, -1, 70000};
        PreferenceProto$PreferenceStorage storage = new PreferenceProto$PreferenceStorage();
        // -5,000,000,000 is beyond int range, and the int array mixes a negative value with 70000,
        // which is above 65535. The type codes are used as they stand.
        storage.items = new PreferenceProto$PreferenceItem[]{
                new PreferenceItemBuilder().setKey("l").setType(13).setValue(-5_000_000_000L).setGlobal(true).build(),
                new PreferenceItemBuilder().setKey("t").setType(31).setValue(interval).build(),
                new PreferenceItemBuilder().setKey("a").setType(33).setValue(ints).build()};
        PreferenceProto$PreferenceItem[] back = PreferenceProto$PreferenceStorage.parseFrom(MessageNano.toByteArray(storage)).items;
        assertEquals(-5_000_000_000L, back[0].getLong());
        assertTrue(back[0].enabled);
        // setGlobal(true) comes back as enabled, and an item built with no page gets
        // "page_default".
        assertEquals("page_default", back[0].page);
        assertEquals(5_000_000_000L, back[1].getTimeInterval().endTime);
        assertArrayEquals(ints.values, back[2].getIntArray().values);
    }

    // An exclusive lock keeps another holder of the file out until it is released.
    @Test
    public void exclusiveLockExcludesOthersUntilReleased() throws Exception {
        File file = new File(app.getFilesDir(), "x.lock");
        FileLocker.FileLockHolder holder = new FileLocker(file).exclusiveLock();
        // The check runs on another thread while the holder still has the lock.
        assertFalse(otherThreadLocks(file));
        holder.release();
        assertTrue(otherThreadLocks(file));
    }

    private static boolean otherThreadLocks(File file) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(() -> {
            // try-with-resources closes the file, which releases any lock this check took, so it
            // does not block the check after release.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                return raf.getChannel().tryLock() != null;
            } catch (OverlappingFileLockException e) {
                return false;
            }
        });
        new Thread(task).start();
        // Fails if the other thread gives no answer within 5 s.
        return task.get(5, TimeUnit.SECONDS);
    }
}
