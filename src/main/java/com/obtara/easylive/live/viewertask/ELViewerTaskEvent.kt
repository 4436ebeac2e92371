/*
 * Sealed, Serializable base for the viewer task events the card view matches by type.
 */
package com.obtara.easylive.live.viewertask

import java.io.Serializable

sealed class ELViewerTaskEvent : Serializable
