package com.pridalor.yyh.model;

/**
 * Reply of leaving a group; nothing of it is read.
 */
public class EditGroupInfo {
}
