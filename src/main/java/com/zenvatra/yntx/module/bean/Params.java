/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.zenvatra.yntx.module.bean;

public class Params {
}
