/* Stand-in for Aria's com.arialyy.aria.core.inf.AbsNormalEntity (old core API): the base of the
   task records; the code only names it as the listener proxies' second type argument. */
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
}
