package com.ralvario.axljzgdistribution.util.cache.file;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void cleanCacheRemovesTheEntryAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileCache.cacheJson(context, new int[] {101, 102}, "second_hand_house");
        assertTrue(FileCache.cacheExisted(context, "second_hand_house"));
        FileCache.cleanCache(context, "second_hand_house");
        assertFalse(FileCache.cacheExisted(context, "second_hand_house"));
    }
}
