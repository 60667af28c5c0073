package com.sysarix.model;

/**
 * Same body as AddBid: bid_list holds "number,points" pairs joined by commas, here two-digit jodi
 * numbers. game_time is "open" or "close".
 */
public class AddJodiBid extends AddBid {
}
