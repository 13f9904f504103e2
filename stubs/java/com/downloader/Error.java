// Part of a small replacement for the PRDownloader library (com.downloader), which no registry serves.
package com.downloader;

/** Why a download failed: an HTTP error status from the server, or a connection or file error. */
public class Error {

    private final String serverErrorMessage;

    Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    /** The server's status and body for an HTTP error, else the failure's message. */
    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
