package com.jaldevan.balthazar.android.ui.main.selection.favorites;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

/**
 * One row of the favorites screen: the favorite, the category it points to and the discipline
 * that category belongs to.
 */
public class MyFavoriteItem {

    private final Category category;
    private final Category discipline;
    private final Favorite favorite;

    private MyFavoriteItem(Category category, Category discipline, Favorite favorite) {
        this.category = category;
        this.discipline = discipline;
        this.favorite = favorite;
    }

    public static MyFavoriteItem create(Category category, Category discipline, Favorite favorite) {
        return new MyFavoriteItem(category, discipline, favorite);
    }

    public Category category() {
        return category;
    }

    public Category discipline() {
        return discipline;
    }

    public Favorite favorite() {
        return favorite;
    }
}
