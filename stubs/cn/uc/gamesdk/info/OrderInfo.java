// Stand-in for the UC game SDK (not rebuilt): the order a payment answers with.
package cn.uc.gamesdk.info;

public class OrderInfo {
}
