/*
 * Contract for the tag strip: the presenter receives tag clicks, and the view declares a tag-click
 * callback.
 */
package com.jaldevan.balthazar.android.ui.main.domains;

import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

public interface DomainsListMvp {

    interface IPresenter {

        void onDomainClicked(Domain domain, int position);

    }

    interface IView {

        void onDomainTagClicked(Domain domain, int position);

    }



}
