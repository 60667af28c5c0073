/*
 * Response with no fields beyond the common status and message.
 */
package com.sysarix.model;

public class Game_Switch_Status extends BaseResponse {
}
