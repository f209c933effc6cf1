package com.fenbevex.newsapps.model.userhub;

/**
 * The userhub's reply to a logout; the app reads nothing from it.
 */
public class LogoutResponse {
}
