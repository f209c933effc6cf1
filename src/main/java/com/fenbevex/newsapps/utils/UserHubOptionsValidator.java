package com.fenbevex.newsapps.utils;

import com.fenbevex.userhub.Validator;

/**
 * The app's userhub validator.
 */
public class UserHubOptionsValidator implements Validator {
}
