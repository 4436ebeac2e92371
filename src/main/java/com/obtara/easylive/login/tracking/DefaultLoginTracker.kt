package com.obtara.easylive.login.tracking

/**
 * Uses the default reporting implementations declared in [LoginTracker].
 */
class DefaultLoginTracker : LoginTracker
