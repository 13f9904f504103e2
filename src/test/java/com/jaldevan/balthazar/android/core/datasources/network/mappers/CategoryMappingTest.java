/*
 * Builds one API category with a media, two children, a linked parent and an icon. It maps the
 * category to the model through ApiCategoryMapper, alone or wrapped in ListMapper, checks each
 * field, and maps it back with ApiCategoryInverseMapper. A second test writes the mapped Category
 * into an Android Parcel under Robolectric, reads it back and compares the two with equals.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import android.os.Parcel;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The category list the content jobs rest on: API entities to the model and back, and the model's
 * Parcel form.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryMappingTest {

    /**
     * Builds a child reference. Its type string decides which ContentChildType the mapper picks,
     * for example media to MEDIA, category to CATEGORY and quiz to QUIZ.
     */
    private static ApiChild child(String id, String type) {
        ApiChild child = new ApiChild();
        child.id = id;
        child.type = type;
        return child;
    }

    private static ApiCategory discipline() {
        ApiCategory api = new ApiCategory();
        api.id = "maths";
        api.title = "Mathématiques";
        api.contentType = "discipline";
        api.locked = true;
        api.mediaIcon = "icon-maths";
        api.medias = Arrays.asList(child("img-1", "media"));
        // Two children of different types, so their order and their types are both checked after
        // mapping.
        api.children = Arrays.asList(child("chapter-1", "category"), child("quiz-1", "quiz"));
        api.categories = Arrays.asList(child("menu", "category"));
        return api;
    }

    @Test
    public void categoryListWithChildrenMapsToModelAndBack() {
        // The null entry in the input list is dropped by the list mapper, so two inputs give one
        // category.
        List<Category> categories = new ListMapper<>(new ApiCategoryMapper()).map(Arrays.asList(discipline(), null));

        assertEquals(1, categories.size());
        Category category = categories.get(0);
        assertEquals(ContentType.DISCIPLINE, category.contentType());
        // The plain mediaIcon string becomes a child of type MEDIA. The API children keep their
        // order, and the API categories list becomes linkedParentsList.
        assertEquals(ContentChild.create("icon-maths", ContentChildType.MEDIA), category.icon());
        assertEquals(Arrays.asList(ContentChild.create("chapter-1", ContentChildType.CATEGORY),
                ContentChild.create("quiz-1", ContentChildType.QUIZ)), category.childList());
        assertEquals(Arrays.asList(ContentChild.create("img-1", ContentChildType.MEDIA)), category.mediaList());
        assertEquals(Arrays.asList(ContentChild.create("menu", ContentChildType.CATEGORY)), category.linkedParentsList());

        // The inverse mapping must give back the API type strings and the Boolean locked flag, so
        // mapping there and back loses none of the checked fields.
        ApiCategory back = new ApiCategoryInverseMapper().map(category);
        assertEquals("maths", back.id);
        assertEquals("discipline", back.contentType);
        assertEquals(Boolean.TRUE, back.locked);
        assertEquals("icon-maths", back.mediaIcon);
        assertEquals("chapter-1", back.children.get(0).id);
        assertEquals("quiz", back.children.get(1).type);
        assertEquals("img-1", back.medias.get(0).id);
        assertEquals("menu", back.categories.get(0).id);
    }

    @Test
    public void categorySurvivesParcelRoundTrip() {
        Category category = new ApiCategoryMapper().map(discipline());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(category, 0);
        // Writing leaves the position at the end of the data. Rewinding to zero is needed before
        // reading, or readParcelable would start past what was written.
        parcel.setDataPosition(0);
        Category read = parcel.readParcelable(Category.class.getClassLoader());
        parcel.recycle();

        assertEquals(category, read);
        // The child list is also compared directly, on top of the equals check above.
        assertEquals(category.childList(), read.childList());
    }
}
