package com.jaldevan.balthazar.android.ui.core.mvp;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the presenters that first load a category by id through the content datasource, then
 * build their screen from it in onCategoryLoaded.
 */
public abstract class GetCategoryPresenter<V extends Mvp.IView> extends BasePresenter<V> implements GetCategoryMvp.IPresenter<V> {

    protected final IContentDatasource contentDatasource;

    /**
     * The category loaded last (null before it arrives, or when none has the id).
     */
    protected Category parentCategory;

    protected GetCategoryPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadCategory(String categoryId) {
        contentDatasource.getCategory(categoryId, new CategoryCallback<>(this));
    }

    @Override
    public void loadParentCategory(String contentId, ContentChildType contentType) {
        contentDatasource.getCategoryParent(contentId, contentType, new ParentCategoryCallback<>(this));
    }

    /**
     * Receives the loaded category, which is null when none has that id. Only called while a view
     * is attached, so subclasses may use the view directly.
     */
    protected abstract void onCategoryLoaded(Category category);

    /**
     * Ids of the domains the user wished for in their profile; empty when there is no user.
     */
    protected Set<String> getUserWishedDomains(User user) {
        return SponsorUtils.getUserWishedDomains(user);
    }

    /**
     * Groups jobs under their domains, as one flat list: each Domain is followed by its jobs, the
     * user's wished domains first, then the others by name; jobs are sorted by title in each
     * section and a job shows under each of its domains. Jobs without a domain come last, with no
     * header.
     */
    protected List<Object> sortJobs(List<Job> jobs, User user) {
        List<Object> result = new ArrayList<>();
        if (jobs == null || jobs.isEmpty()) {
            return result;
        }
        Set<String> wishedDomainIds = getUserWishedDomains(user);
        Map<String, Domain> domainsById = new LinkedHashMap<>();
        Map<String, List<Job>> jobsByDomainId = new LinkedHashMap<>();
        List<Job> jobsWithoutDomain = new ArrayList<>();
        for (Job job : jobs) {
            if (job == null) {
                continue;
            }
            boolean hasDomain = false;
            if (job.domains() != null) {
                for (Domain domain : job.domains()) {
                    if (domain == null || domain.id() == null) {
                        continue;
                    }
                    hasDomain = true;
                    if (!domainsById.containsKey(domain.id())) {
                        domainsById.put(domain.id(), domain);
                        jobsByDomainId.put(domain.id(), new ArrayList<>());
                    }
                    List<Job> domainJobs = jobsByDomainId.get(domain.id());
                    if (!domainJobs.contains(job)) {
                        domainJobs.add(job);
                    }
                }
            }
            if (!hasDomain) {
                jobsWithoutDomain.add(job);
            }
        }

        List<Domain> domains = new ArrayList<>(domainsById.values());
        Collections.sort(domains, (d1, d2) -> {
            boolean wished1 = wishedDomainIds.contains(d1.id());
            boolean wished2 = wishedDomainIds.contains(d2.id());
            if (wished1 != wished2) {
                return wished1 ? -1 : 1;
            }
            return String.valueOf(d1.getDisplayName()).compareToIgnoreCase(String.valueOf(d2.getDisplayName()));
        });

        for (Domain domain : domains) {
            List<Job> domainJobs = jobsByDomainId.get(domain.id());
            Collections.sort(domainJobs, (j1, j2) -> String.valueOf(j1.title()).compareToIgnoreCase(String.valueOf(j2.title())));
            result.add(domain);
            result.addAll(domainJobs);
        }
        Collections.sort(jobsWithoutDomain, (j1, j2) -> String.valueOf(j1.title()).compareToIgnoreCase(String.valueOf(j2.title())));
        result.addAll(jobsWithoutDomain);
        return result;
    }

    /**
     * Passes on the parent content when it is a category, and null otherwise.
     */
    private static class ParentCategoryCallback<V extends Mvp.IView> implements ContentCallback<Content> {

        private final CategoryCallback<V> categoryCallback;

        ParentCategoryCallback(GetCategoryPresenter<V> presenter) {
            this.categoryCallback = new CategoryCallback<>(presenter);
        }

        @Override
        public void onContentRetrieved(Content content) {
            categoryCallback.onContentRetrieved(content instanceof Category ? (Category) content : null);
        }
    }

    /**
     * Holds the presenter weakly so a pending fetch does not keep it alive; the result is dropped
     * once the presenter is gone or its view detached.
     */
    private static class CategoryCallback<V extends Mvp.IView> implements ContentCallback<Category> {

        private final WeakReference<GetCategoryPresenter<V>> presenterWeak;

        CategoryCallback(GetCategoryPresenter<V> presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onContentRetrieved(Category category) {
            GetCategoryPresenter<V> presenter = presenterWeak.get();
            if (presenter != null && presenter.view != null) {
                presenter.parentCategory = category;
                presenter.onCategoryLoaded(category);
            }
        }
    }
}
