/*
 * Rebuilds a User from its stored FileUser. It decrypts the refresh token with the keys given at
 * construction and maps nested accounts, level infos and profile with their own mappers. It then
 * sets the mutable fields that User.create does not take.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.EncryptionUtils;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.List;

import timber.log.Timber;

public class FileUserMapper implements Mapper<FileUser, User> {

    /**
     * These keys decrypt the refresh token of this user and of every nested account, since each
     * nested mapper is built with the same keys.
     */
    private final EncryptionUtils.SecretKeys secretKeys;

    public FileUserMapper(EncryptionUtils.SecretKeys secretKeys) {
        super();

        this.secretKeys = secretKeys;
    }

    public User map(FileUser fileUser) {

        if (fileUser == null) {
            return null;
        }

        // The stored string is the fallback. If decryption throws for any reason, the exception is
        // logged and the user keeps the raw stored value instead of failing the whole load.
        String refreshToken = fileUser.refreshToken;
        try {
            refreshToken = EncryptionUtils.decryptString(new EncryptionUtils.CipherTextIvMac(fileUser.refreshToken), secretKeys);
        }
        catch (Exception e) {
            Timber.e(e, "Impossible to encrypt refresh token !");
        }

        // Other accounts are mapped recursively with a new mapper that shares the same keys. A
        // null list stays null and is not turned into an empty one.
        List<User> otherUsers = null;
        if (fileUser.otherAccounts != null) {
            otherUsers = new ListMapper<>(new FileUserMapper(secretKeys)).map(fileUser.otherAccounts);
        }

        User user = User.create(
                fileUser.id,
                fileUser.username,
                fileUser.firstname,
                fileUser.lastname,
                fileUser.email,
                fileUser.gravatarUrl,
                fileUser.token,
                refreshToken,
                fileUser.memberId,
                ISO8601DateFormatter.parseISOString(fileUser.birthdate),
                otherUsers
        );

        user.setLevelOfEducation(fileUser.apiLevelOfEducation);
        // Missing boxed values from older or partial files become 0 points and false for
        // profiling-submitted.
        user.setPoints(fileUser.points == null ? 0 : fileUser.points);
        user.setProfilingSubmitted(fileUser.profilingSubmitted != null ? fileUser.profilingSubmitted : false);
        user.setUserLevelInfos(new FileUserLevelInfosMapper().map(fileUser.userLevelInfos));
        user.setUserProfile(new FileUserProfileMapper().map(fileUser.userProfile));

        return user;
    }
}
