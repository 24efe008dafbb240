/*
 * Empty base type that HttpHelper extends. It adds no state or behaviour.
 */
package com.welteto.gameloan.util;

public class BaseClient {
}
