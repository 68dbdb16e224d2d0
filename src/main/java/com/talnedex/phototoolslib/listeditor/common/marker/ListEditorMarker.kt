/*
 * Empty marker interface that declares no members for its implementers.
 */
package com.talnedex.phototoolslib.listeditor.common.marker

interface ListEditorMarker
