package com.gartaza.wonline;

/**
 * One tracked number of a sync reply; Database.SyncData_insert stores it in CustomerTable. Its keys
 * (mobile, name, numberPic, is_alert, tracking_status, is_online, last_online, rand_update, status)
 * are DataDetail's, as in the add_number reply.
 */
public class syncNumberData extends DataDetail {
}
