/*
 * Declares a CQRSCmdBase subclass that adds no members of its own.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class SyncCmd extends CQRSCmdBase {
}
