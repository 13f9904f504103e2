/*
 * Builds the FileUser that is written to storage from a User, mirroring FileUserMapper. It copies
 * the plain fields, formats the birthdate as an ISO 8601 string, and recursively maps other
 * accounts, level infos and profile. It then encrypts the refresh token when keys were supplied.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.EncryptionUtils;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import timber.log.Timber;

public class FileUserMapperInverse implements Mapper<User, FileUser> {

    /**
     * A null value here means the refresh token is stored as given, without encryption.
     */
    private final EncryptionUtils.SecretKeys secretKeys;

    public FileUserMapperInverse(EncryptionUtils.SecretKeys secretKeys) {
        super();

        this.secretKeys = secretKeys;
    }

    public FileUser map(User user) {

        if (user == null) {
            return null;
        }

        FileUser fileUser = new FileUser();

        fileUser.id = user.id();
        fileUser.username = user.username();
        fileUser.firstname = user.firstname();
        fileUser.lastname = user.lastname();
        fileUser.email = user.email();
        fileUser.gravatarUrl = user.gravatarUrl();
        fileUser.token = user.token();
        fileUser.memberId = user.memberId();
        fileUser.birthdate = ISO8601DateFormatter.formatDate(user.birthdate());
        fileUser.points = user.points();
        fileUser.profilingSubmitted = user.isProfilingSubmitted();

        // Nested accounts go through a new inverse mapper with the same keys, so their refresh
        // tokens are encrypted the same way as the top-level user's.
        fileUser.otherAccounts = new ListMapper<>(new FileUserMapperInverse(secretKeys)).map(user.otherUsers());
        fileUser.apiLevelOfEducation = user.getLevelOfEducation();
        fileUser.userLevelInfos = new FileUserLevelInfosMapperInverse().map(user.userLevelInfos());
        fileUser.userProfile = new FileUserProfileMapperInverse().map((user.userProfile()));

        // The plain token is kept unless encryption succeeds. A null key set skips encryption
        // entirely, and any exception during encryption is logged and leaves the plain token in
        // the record.
        String refreshToken = user.refreshToken();
        if (secretKeys != null) {
            try {
                // The encrypted result is stored through its toString form. FileUserMapper parses
                // that form back with the CipherTextIvMac string constructor.
                refreshToken = EncryptionUtils.encrypt(user.refreshToken(), secretKeys).toString();
            }
            catch (Exception encryptionException) {
                Timber.e(encryptionException, "Impossible to encrypt refresh token !");
            }
        }
        fileUser.refreshToken = refreshToken;

        return fileUser;
    }

}
