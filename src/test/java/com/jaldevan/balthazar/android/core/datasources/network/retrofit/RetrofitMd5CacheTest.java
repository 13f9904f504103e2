/*
 * fetchCategories reduces each category request to a short string. The first test runs it three
 * times against the test backend. It expects a full answer, then 304 once the MD5 of the first
 * answer is stored, then a full answer again after invalidate removes that MD5. The second test
 * uses RetrofitMd5Storage directly, with no network.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.DataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.error.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The MD5 cache: RetrofitCallbak keeps the X-Json-MD5 of an answer in RetrofitMd5Storage, the next
 * request sends it and an unchanged list comes back as "not modified"; an empty MD5 clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitMd5CacheTest {

    /** Fetches the categories and returns "200:<size>", "304" or "error". */
    private static String fetchCategories(NetworkManager networkManager) {
        AtomicReference<String> answer = new AtomicReference<>();
        // Exactly one of the three callbacks sets the answer. A full answer gives 200 plus the
        // list size, for example 200:3 for three categories.
        networkManager.getCategoryList(new DataNetworkCallback<List<Category>>() {
            @Override
            public void onContentNotModified() {
                answer.set("304");
            }

            @Override
            public void onSuccess(List<Category> response) {
                answer.set("200:" + response.size());
            }

            @Override
            public void onError(Error error) {
                answer.set("error");
            }
        });
        TestBackend.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void storedMd5MakesAnUnchangedListComeBackNotModified() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.pointAppAt(context);
        NetworkManager networkManager = DatasourceFactory.getNetworkManager(context);
        // Clears any MD5 left by an earlier test in the same run, so the first request goes out
        // without one and gets the full list.
        networkManager.invalidate(DataCallType.CATEGORIES);

        assertTrue(fetchCategories(networkManager).startsWith("200:"));
        // The second request carries the MD5 stored from the first answer, so the unchanged list
        // comes back as not modified.
        assertEquals("304", fetchCategories(networkManager));

        networkManager.invalidate(DataCallType.CATEGORIES);
        // After invalidate the MD5 is gone, so the full list is sent again.
        assertTrue(fetchCategories(networkManager).startsWith("200:"));
    }

    @Test
    public void emptyMd5ClearsTheStoredOne() {
        RetrofitMd5Storage storage = new RetrofitMd5Storage(RuntimeEnvironment.getApplication());
        storage.storeJsonMd5(DataCallType.CATEGORIES, "abc");
        assertEquals("abc", storage.getJsonMd5(DataCallType.CATEGORIES));

        // An empty value removes the stored entry: the getter then returns null, not an empty
        // string.
        storage.storeJsonMd5(DataCallType.CATEGORIES, "");

        assertNull(storage.getJsonMd5(DataCallType.CATEGORIES));
    }
}
