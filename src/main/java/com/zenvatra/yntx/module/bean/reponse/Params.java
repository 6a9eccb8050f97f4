/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.zenvatra.yntx.module.bean.reponse;

public class Params {
}
