/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soldaren.commons.net;

class LFHttpBuilder$1 {}
