package com.pridalor.yyh.model;

/**
 * Reply of joining a group; nothing of it is read.
 */
public class JoinGroupResult {
}
