/*
 * Each test maps a model object to its stored form and back, then compares the fields that must
 * survive. A post goes through ApiPostInverseMapper then ApiPostMapper, and the member's levels go
 * through FileUserLevelInfosMapperInverse then FileUserLevelInfosMapper. No file is written; only
 * the mappers on each side of the storage run.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.files.mappers.FileUserLevelInfosMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.files.mappers.FileUserLevelInfosMapperInverse;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * What the storage writes to its files and reads back: posts (FileContentManager.storePostList)
 * and the member's levels (the stored user).
 */
@RunWith(RobolectricTestRunner.class)
public class StoredContentMappingTest {

    @Test
    public void storedPostKeepsItsAttachedContents() {
        // Only linkedItemsList is compared after the round trip; the post's other fields are not
        // checked here.
        Post post = Post.create("post-1", "post-1", "Cours", "<p>Cours</p>", "", ContentType.COURSE, null,
                Collections.emptyList(), Arrays.asList(ContentChild.create("quiz-1", ContentChildType.QUIZ)),
                Collections.emptyList(), false);

        ApiPost stored = new ApiPostInverseMapper().map(post);
        Post read = new ApiPostMapper().map(stored);

        assertEquals(post.linkedItemsList(), read.linkedItemsList());
    }

    @Test
    public void storedLevelsKeepTheirIconAndContentSynchronization() {
        // The two levels differ in their boolean flag and in having an icon or a null one, so both
        // values of each pass through the file form.
        UserLevelInfos levels = UserLevelInfos.create(UserLevel.create("level-1", "Débutant", 0, false, "icon-1"),
                UserLevel.create("level-2", "Apprenti", 50, true, null));

        UserLevelInfos read = new FileUserLevelInfosMapper().map(new FileUserLevelInfosMapperInverse().map(levels));

        assertEquals(levels.currentLevel(), read.currentLevel());
        assertEquals(levels.nextLevel(), read.nextLevel());
    }
}
