package com.garnorio.market.listener;

/**
 * The page hosting the game detail bottom bar: besides the download events it is asked to go on
 * with a download the user requested (signing in first where needed).
 */
public interface DownAction extends OnGameDetailDownAction {
    void onLoginRequired();
}
