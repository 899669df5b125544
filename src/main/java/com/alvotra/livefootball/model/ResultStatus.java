/*
 * Load outcome codes; the search fragment shows results only on Success.
 */
package com.alvotra.livefootball.model;

public enum ResultStatus {
    Success,
    Disconnected,
    ParseFail,
    CreateFolderError,
    DoNothing
}
