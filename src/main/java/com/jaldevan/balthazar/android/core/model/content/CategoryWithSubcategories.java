package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * A category with its subcategories, each of which may hold its own subcategories.
 */
@AutoValue
public abstract class CategoryWithSubcategories {

    public abstract Category category();

    @Nullable
    public abstract List<CategoryWithSubcategories> subcategoriesList();

    public static CategoryWithSubcategories create(Category category, @Nullable List<CategoryWithSubcategories> subcategoriesList) {
        return new AutoValue_CategoryWithSubcategories(category, subcategoriesList);
    }
}
