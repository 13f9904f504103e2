/*
 * Immutable value pairing an application description with an installed flag. Equality, hash and
 * text cover both parts, so the same application as installed and as not installed are two
 * different values.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;

/**
 * One application of the catalog, with whether it is installed on the device (which decides
 * whether a click opens it or its store page).
 */
public final class ApplicationCatalogItem {

    private final ApplicationDescription applicationDescription;
    private final boolean isApplicationInstalled;

    private ApplicationCatalogItem(@NonNull ApplicationDescription applicationDescription, boolean isApplicationInstalled) {
        this.applicationDescription = applicationDescription;
        this.isApplicationInstalled = isApplicationInstalled;
    }

    public static ApplicationCatalogItem create(@NonNull ApplicationDescription applicationDescription, boolean isApplicationInstalled) {
        if (applicationDescription == null) {
            throw new NullPointerException("Null applicationDescription");
        }
        return new ApplicationCatalogItem(applicationDescription, isApplicationInstalled);
    }

    @NonNull
    public ApplicationDescription applicationDescription() {
        return applicationDescription;
    }

    public boolean isApplicationInstalled() {
        return isApplicationInstalled;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ApplicationCatalogItem)) {
            return false;
        }
        ApplicationCatalogItem that = (ApplicationCatalogItem) o;
        return applicationDescription.equals(that.applicationDescription)
                && isApplicationInstalled == that.isApplicationInstalled;
    }

    @Override
    public int hashCode() {
        // Multiplication binds before XOR, so the description hash is scaled first and then mixed
        // with 1231 or 1237, the values Boolean.hashCode gives for true and false. Equal items
        // give equal hashes because equals compares the same two parts.
        return applicationDescription.hashCode() * 1000003 ^ (isApplicationInstalled ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ApplicationCatalogItem{applicationDescription=" + applicationDescription
                + ", isApplicationInstalled=" + isApplicationInstalled + "}";
    }
}
