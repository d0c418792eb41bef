/*
 * Empty type with no fields; its no-argument constructor is its only member.
 */
package com.valvovik.dbtransport.v2.events;

public class DownloadSuccessEvent {
    public DownloadSuccessEvent(){}
}
