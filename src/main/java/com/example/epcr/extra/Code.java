/*
 * Static helpers for an Android client, grouped into nested classes that share no state apart from
 * the cached CameraManager in Camera. Math rounds the corners of a polygon by replacing each
 * vertex with a tangent arc: CornerRounded drives CircleCenter, SelectCenter and ClipArc.
 * Map.PolygonRounded applies that rounding in screen pixels so that UI.DrawRectangle can draw
 * rounded areas on an AMap. UI also covers activity launches whose arguments and results travel as
 * Bundles under the keys "Args" and "Result", status bar styling, Glide image loading and the
 * chained one-key login. Data assembles ShopGroup, Shop, GoodsGroup, Goods and CommonPlace objects
 * from stored FD rows, mostly by creating objects from link lists first and then filling them by
 * ID. File and GL read raw resources and compile them into shader programs, while Format, BMap and
 * Test handle string checks, coordinate maths and sample questionnaires.
 */
package com.example.epcr.extra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.example.epcr.R;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.room.FD_CommonPlace;
import com.example.epcr.base.room.FD_Goods;
import com.example.epcr.base.room.FD_GoodsGroup;
import com.example.epcr.base.room.FD_Shop;
import com.example.epcr.base.room.FD_ShopGroup;
import com.example.epcr.base.struct.IMap;
import com.example.epcr.base.struct.IntCB;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.job.action.OneKeyLogin;
import com.example.epcr.job.actor.App;
import com.example.epcr.job.actor.CommonPlace;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.Goods;
import com.example.epcr.job.actor.GoodsGroup;
import com.example.epcr.job.actor.Question;
import com.example.epcr.job.actor.Shop;
import com.example.epcr.job.actor.ShopGroup;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Code
{
    /**
     * Because this class is named Math, it hides java.lang.Math everywhere inside Code, which is
     * why every standard maths call in this file is written fully qualified.
     */
    public static class Math
    {
        /**
         * 方法描述：根据点P1，点P2的坐标，以及半径，计算它们的圆心坐标,返回俩圆心
         *
         * @param p1x : P1点横坐标
         * @param p1y : P1点纵坐标
         * @param p2x : P2点横坐标
         * @param p2y : P2点纵坐标
         * @param r   : 半径
         * @return ： 圆心坐标
         */
        public static double[] CircleCenter(double p1x, double p1y, double p2x, double p2y, double r) {
            // Returns the centres of the two circles of radius r that pass through P1 and P2, as
            // {O1x, O1y, O2x, O2y}. The general branch places the centre on the perpendicular
            // bisector y = k'(x - mx) + my and solves (1 + k'^2)(x - mx)^2 + h^2 = r^2, where h is
            // half the chord; a, b and c are that quadratic expanded. Example: P1 (0,0), P2 (2,2),
            // r 2 gives k' -1, a 2, b -4, c 0 and root 4, so the centres are (2,0) and (0,2). When
            // r is shorter than half the chord, the square root yields NaN.
            double p1p2K = (p2y - p1y) / (p2x - p1x);
            double centerO1X, centerO1Y;
            double centerO2X, centerO2Y;
            // A horizontal chord has no finite perpendicular slope, so the centres sit straight
            // above and below the midpoint, at offset sqrt(r^2 - (half chord)^2). Example: P1
            // (0,0), P2 (2,0), r sqrt(2) gives temp 1 and offset 1, so the centres are (1,1) and
            // (1,-1).
            if (p1p2K == 0) {
                centerO1X = (p1x + p2x) / 2;
                double temp = (p1x  - p2x) * (p1x  - p2x) / 4;
                double offset = java.lang.Math.sqrt(r * r - temp);
                centerO1Y = p1y + offset;
                centerO2X = centerO1X;
                centerO2Y = p2y - offset;
            } else {
                double p1p2PerpendicularK = -1 / p1p2K;
                double p1p2CenterX = (p1x + p2x) / 2;
                double p1p2CenterY = (p1y + p2y) / 2;

                double a = p1p2PerpendicularK * p1p2PerpendicularK + 1;
                double b = -2 * p1p2PerpendicularK * p1p2PerpendicularK * p1p2CenterX - 2 * p1p2CenterX;
                double c = p1p2PerpendicularK * p1p2PerpendicularK * p1p2CenterX * p1p2CenterX + p1p2CenterX * p1p2CenterX
                        - r * r + (p1x  - p1p2CenterX) * (p1x  - p1p2CenterX) + (p1y - p1p2CenterY) * (p1y - p1p2CenterY);

                double root = java.lang.Math.sqrt(b * b - 4.0 * a * c);
                centerO1X = (-b + root) / (2 * a);
                centerO2X = (-b - root) / (2 * a);
                centerO1Y = p1p2PerpendicularK * centerO1X - p1p2PerpendicularK * p1p2CenterX + p1p2CenterY;
                centerO2Y = p1p2PerpendicularK * centerO2X - p1p2PerpendicularK * p1p2CenterX + p1p2CenterY;
            }
            // Each coordinate is narrowed to float before being stored back as a double, so the
            // results carry only float precision.
            return new double[]{(float) centerO1X, (float) centerO1Y, (float) centerO2X, (float) centerO2Y};
        }

        /**
         * 方法描述：选择合适的圆心
         *
         * @param centerOX : reference point's x
         * @param centerOY : reference point's y
         * @param p1x      : P1点横坐标
         * @param p1y      : P1点纵坐标
         * @param p2x      : P2点横坐标
         * @param p2y      : P2点纵坐标
         * @param center   : O1 and O2
         * @param sweep    : sweep angle
         * @return: 圆心坐标
         */
        public static double[] SelectCenter(double centerOX, double centerOY, double p1x, double p1y, double p2x, double p2y, double[] center, double sweep) {
            // Chooses, from the two CircleCenter candidates, the one on the opposite side of the
            // chord midpoint from the reference point. In CornerRounded the reference is the
            // corner vertex, so the chosen centre lies inside the corner. The x offset decides
            // first; y is consulted only when the reference has exactly the midpoint's x. Example:
            // reference (0,0), midpoint (8,8), candidates (16,16) and (0,0): the reference is left
            // of the midpoint and candidate one is right of it, so (16,16) is returned.
            double[] O = new double[2];
            // O is left / up / right / bottom of lineP1P2
            double p1p2CenterX = (p1x + p2x) / 2;
            double p1p2CenterY = (p1y + p2y) / 2;
            // left - P1P2 - right
            if (centerOX - p1p2CenterX > 0) {
                // Only the first candidate's coordinate is tested; if it fails the test, the
                // second candidate is taken without being checked.
                if (center[0] - p1p2CenterX < 0) {
                    O[0] = center[0];
                    O[1] = center[1];
                } else {
                    O[0] = center[2];
                    O[1] = center[3];
                }
            }
            // right - P1P2 - left
            else if (centerOX - p1p2CenterX < 0) {
                if (center[0] - p1p2CenterX > 0) {
                    O[0] = center[0];
                    O[1] = center[1];
                } else {
                    O[0] = center[2];
                    O[1] = center[3];
                }
            }
            // up - P1P2 - bottom
            else if (centerOY - p1p2CenterY > 0) {
                if (center[1] - p1p2CenterY < 0) {
                    O[0] = center[0];
                    O[1] = center[1];
                } else {
                    O[0] = center[2];
                    O[1] = center[3];
                }
            }
            // bottom - P1P2 - up
            else if (centerOY - p1p2CenterY < 0) {
                if (center[1] - p1p2CenterY > 0) {
                    O[0] = center[0];
                    O[1] = center[1];
                } else {
                    O[0] = center[2];
                    O[1] = center[3];
                }
            }
            // reference point is on lineP1P2
            else {
                // When the reference sits exactly on the midpoint the two sides cannot be told
                // apart, so the midpoint itself is returned instead of either candidate.
                O[0] = p1p2CenterX;
                O[1] = p1p2CenterY;
            }
            return O;
        }

        /**
         * 方法描述：圆弧的路径点坐标
         *
         * @param centerX   :  圆弧所在圆心横坐标
         * @param centerY   :  圆弧所在圆心纵坐标
         * @param r         :  半径
         * @param p1x       :  P1点横坐标
         * @param p1y       :  P1点纵坐标
         * @param p2x       :  P2点横坐标
         * @param p2y       :  P2点纵坐标
         * @param pointsNum :  路径圆弧数
         * @param sweep     :  圆弧扫过的角度
         * @return :  路径点
         */
        public static double[] ClipArc(double centerX, double centerY, double r, double p1x, double p1y, double p2x, double p2y, int pointsNum, double sweep) {
            // Produces pointsNum evenly spaced points strictly between P1 and P2 on the circle, as
            // a flat x,y array. referenceDegree is the direction of P1 from the centre, measured
            // by CountAngle against the +x axis and negated, which the centerY - y conversion
            // below undoes. For a corner of interior angle |sweep| the arc spans 180 - |sweep|
            // degrees. That span is split into pointsNum + 1 steps so that neither end point is
            // emitted, because CornerRounded adds both ends itself.
            double[] arc = new double[pointsNum * 2];
            double referenceDegree = CountAngle(centerX, centerY, centerX + 1, centerY, p1x, p1y);
            double referenceX = p2x;
            double referenceY = 2 * centerY - p2y;
            CountAngle(centerX, centerY, centerX + 1, centerY, referenceX, referenceY);
            // Example: sweep 90 and pointsNum 9 give a step of 90 / 10 = 9 degrees, so the points
            // lie 9, 18, ... 81 degrees along the arc from P1. A negative sweep reverses the step,
            // so the arc turns the other way round the centre.
            double eachRotateDegree = ((float) 180 - java.lang.Math.abs(sweep)) / (pointsNum + 1);
            if (sweep < 0)
                eachRotateDegree = -eachRotateDegree;
            for (int rotateIndex = 0; rotateIndex < pointsNum; rotateIndex++) {
                referenceDegree -= eachRotateDegree;
                // Converts degrees to radians for cos and sin. Subtracting y from centerY cancels
                // the negation applied to P1's direction, so a step of zero would land exactly on
                // P1.
                double d = java.lang.Math.PI * referenceDegree / 180;
                double x = r * java.lang.Math.cos(d);
                double y = r * java.lang.Math.sin(d);
                arc[rotateIndex * 2] = centerX + x;
                arc[rotateIndex * 2 + 1] = centerY - y;
            }
            return arc;
        }

        /**
         * 方法描述：在路径中添加圆角弧线
         *
         * @param cp1x：    路径前节点横坐标
         * @param cp1y：    路径前节点纵坐标
         * @param cp2x：    拐点横坐标
         * @param cp2y：    拐点纵坐标
         * @param pp2x：    路径后节点横坐标
         * @param pp2y：    路径后节点纵坐标
         * @param radius：   拐点处构成圆弧的半径
         * @param pointsNum： 圆弧上的点数
         * @return :  该拐点及其左右半径范围的路径
         */
        public static double[] CornerRounded(double cp1x, double cp1y, double cp2x, double cp2y, double pp2x, double pp2y, double radius, int pointsNum)     //三个点的圆弧过渡
        {
            // Replaces the corner at cp2 with a tangent arc and returns tangent point, pointsNum
            // arc points, tangent point, as a flat array of 2*pointsNum + 4 values. The signed
            // corner angle sets the radius through AdaptRadius. D = radius / tan(|sweep|/2) is how
            // far each tangent point lies from the corner along its edge. CircleCenter and
            // SelectCenter then place the centre inside the corner before ClipArc fills in the
            // arc.
            double sweep = CountAngle(cp2x, cp2y, cp1x, cp1y, pp2x, pp2y);
            radius = AdaptRadius(radius, java.lang.Math.abs(sweep));

            // Worked example: cp1 (0,10), cp2 (0,0), pp2 (10,0), radius 20. CountAngle gives 90,
            // AdaptRadius gives 20 / 90 * 0.8 * 90 = 16 and D = 16 / tan(45) = 16, so the tangent
            // points are (0,16) and (16,0). CircleCenter yields (16,16) and (0,0), and
            // SelectCenter keeps (16,16), which is 16 from both tangent points.
            double D = radius / java.lang.Math.tan(java.lang.Math.abs(sweep / 2) / 180 * java.lang.Math.PI);
            // GetPointInLine does not clamp l, so an edge shorter than D puts its tangent point
            // beyond the neighbouring vertex.
            double[] tangent1X_p1p2 = GetPointInLine(cp2x, cp2y, cp1x, cp1y, java.lang.Math.abs(D));
            double[] tangent1X_p2p3 = GetPointInLine(cp2x, cp2y, pp2x, pp2y, java.lang.Math.abs(D));
            double[] O = CircleCenter(tangent1X_p1p2[0], tangent1X_p1p2[1], tangent1X_p2p3[0], tangent1X_p2p3[1], radius);
            O = SelectCenter(cp2x, cp2y, tangent1X_p1p2[0], tangent1X_p1p2[1], tangent1X_p2p3[0], tangent1X_p2p3[1], O, sweep);
            double arc[] = ClipArc(O[0], O[1], radius, tangent1X_p1p2[0], tangent1X_p1p2[1], tangent1X_p2p3[0], tangent1X_p2p3[1], pointsNum, sweep);
            // Two extra slots at each end hold the tangent points around the arc, so that
            // consecutive corners join through straight edges.
            double pointsXY[] = new double[arc.length + 4];
            pointsXY[0] = tangent1X_p1p2[0];
            pointsXY[1] = tangent1X_p1p2[1];
            for (int j = 0; j < arc.length; j++)
                pointsXY[j + 2] = arc[j];
            pointsXY[arc.length + 2] = tangent1X_p2p3[0];
            pointsXY[arc.length + 3] = tangent1X_p2p3[1];
            return pointsXY;
        }

        /**
         * 方法描述：有n个点的集合，其各个相邻点间 通过半径固定 的圆弧 连接起来，形成新的轮廓
         *
         * @param realVerties： 带连接的轮廓
         * @return ：新的轮廓
         */
        public static List<Double> GeometryRounded(List<Double> realVerties) {
            // Rounds every vertex of a closed outline given as a flat list x0,y0,x1,y1,... using
            // CornerRounded with a fixed radius of 0.05 in the list's own units and 9 arc points.
            // The result starts with the centroid of the vertices, then holds each corner's 11
            // points in vertex order, then repeats the first tangent point to close the ring.
            // Fewer than three vertices returns null. Example: four vertices give 2 + 4 * 22 + 2 =
            // 92 values.
            int vertiesNumber = realVerties.size() / 2;
            if (vertiesNumber < 3)
                return null;
            int pointsNum = 9;                      //the number of the connecting points between two polar points
            double radius = 0.05f;      // radius of the arc
            // compute the center of pointsTemp
            double centerX = 0f, centerY = 0f;
            // The vertex average is pushed first, so the list reads as a centre followed by a
            // closed ring around it.
            for (int i = 0; i < vertiesNumber; i++) {
                centerX += realVerties.get(i * 2);
                centerY += realVerties.get(i * 2 + 1);
            }
            centerX /= vertiesNumber;
            centerY /= vertiesNumber;
            List<Double> roundedGeometries = new ArrayList<Double>();
            roundedGeometries.add(centerX);
            roundedGeometries.add(centerY);
            // rounded corner at the first vertex
            double[] points_cornerRounded = CornerRounded(realVerties.get((vertiesNumber - 1) * 2), realVerties.get((vertiesNumber - 1) * 2 + 1), realVerties.get(0), realVerties.get(1), realVerties.get(2), realVerties.get(3), radius, pointsNum);
            for (double point_cornerRounded : points_cornerRounded)
                roundedGeometries.add(point_cornerRounded);
            double firstPointX = points_cornerRounded[0];
            double firstPointY = points_cornerRounded[1];
            // rounded corners from the second vertex to the next-to-last
            for (int i = 1; i < vertiesNumber - 1; i++) {
                double middle = realVerties.get(i * 2);
                double middle1 = realVerties.get(i * 2 + 1);
                double former = realVerties.get((i - 1) * 2);
                double former1 = realVerties.get((i - 1) * 2 + 1);
                double back = realVerties.get((i + 1) * 2);
                double back1 = realVerties.get((i + 1) * 2 + 1);
                double middle_rounded[] = CornerRounded(former, former1, middle, middle1, back, back1, radius, pointsNum);
                for (double middle_round : middle_rounded) {
                    roundedGeometries.add(middle_round);
                }
            }
            // rounded corner at the last vertex
            points_cornerRounded = CornerRounded(realVerties.get((vertiesNumber - 2) * 2), realVerties.get((vertiesNumber - 2) * 2 + 1), realVerties.get((vertiesNumber - 1) * 2), realVerties.get((vertiesNumber - 1) * 2 + 1), realVerties.get(0), realVerties.get(1), radius, pointsNum);
            for (double v : points_cornerRounded)
                roundedGeometries.add(v);
            // add the first point again to close
            roundedGeometries.add(firstPointX);
            roundedGeometries.add(firstPointY);
            return roundedGeometries;
        }

        /**
         * 方法描述：计算点P1,S,P2构成的角度
         *
         * @param Sx    ： S在屏幕上的横坐标
         * @param Sy    ： S在屏幕上的纵坐标
         * @param p1x   ：点P1在屏幕上的横坐标
         * @param p1y   ：点P1在屏幕上的纵坐标
         * @param p2x   ：点P2在屏幕上的横坐标
         * @param p2y   ：点P2在屏幕上的纵坐标
         * @return ：角度
         */
        public static double CountAngle(double Sx, double Sy, double p1x, double p1y, double p2x, double p2y) {
            // Returns the signed angle in degrees from ray S->P2 to ray S->P1, computed as the
            // difference of their atan2 directions. A difference below -180 is brought back by
            // adding 360. Above 180, the value is kept when S lies strictly between P1 and P2 in x
            // or in y with P1 on the greater side; otherwise it is replaced by 180 minus itself.
            // Example: S (0,0), P1 (0,10), P2 (10,0) gives 90 - 0 = 90, and swapping P1 and P2
            // gives -90.
            double Z = java.lang.Math.atan2(p2y - Sy, p2x - Sx);
            double R = java.lang.Math.atan2(p1y - Sy, p1x - Sx);
            double jiaodu = (R - Z) * 180 / java.lang.Math.PI; // 角度制
            if (jiaodu < -180)
                jiaodu += 360;
            else if (jiaodu > 180) {
                if ((Sx < p1x) && (Sx > p2x) || (Sy < p1y) && (Sy > p2y))  // 特殊情况
                    ;
                else
                    jiaodu = 180f - jiaodu;
            }
            return jiaodu;
        }

        /**
         * 方法描述：计算直线上点的坐标 P1 P2构成一条直线，直线上一点P距P1距离为l
         *
         * @param p1x : P1点横坐标
         * @param p1y : P1点纵坐标
         * @param p2x : P2点横坐标
         * @param p2y : P2点纵坐标
         * @param l   ： 计算点P距P1点的距离
         * @return ： P点坐标
         */
        public static double[] GetPointInLine(double p1x, double p1y, double p2x, double p2y, double l) {
            // Moves distance l from P1 towards P2 by scaling the unit direction (P2 - P1) / |P2 -
            // P1|. Example: P1 (0,0), P2 (3,4), l 10 gives (6,8). Coincident points make the
            // division 0/0, giving NaN coordinates.
            double[] P = new double[2];
            P[0] = p1x + (p2x - p1x) / java.lang.Math.sqrt((p2y - p1y) * (p2y - p1y) + (p2x - p1x) * (p2x - p1x)) * l;
            P[1] = p1y + (p2y - p1y) / java.lang.Math.sqrt((p2y - p1y) * (p2y - p1y) + (p2x - p1x) * (p2x - p1x)) * l;
            return P;
        }

        /**
         * 方法描述：圆弧扫过角度过大或过小给半径乘系数
         *
         * @param r     :    初始半径
         * @param sweep :    圆弧扫过角度
         * @return :    适合的半径长度
         */
        public static double AdaptRadius(double r, double sweep) {
            // Scales the radius in proportion to the corner angle, first folded into 0..180. The
            // multiplier runs from 0.6 for sharp corners to 1.4 for nearly straight ones, and the
            // result is r / 90 * index * sweep. Example: r 20 with sweep 90 gives 0.8 and 16;
            // sweep 30 gives 0.6 and 4; sweep 270 folds to 90 and also gives 16. A sweep of 0
            // gives radius 0.
            if (sweep > 180)     //(180,360)
                sweep = 360 - sweep;  //convert
            float index;
            if (sweep > 135)
                index = 1.4f;       //(135,180]
            else if (sweep > 90)
                index = 1.0f;       //(90,135]
            else if (sweep > 45)
                index = 0.8f;       //(45,90]
            else
                index = 0.6f;       //[0,45]
            return r / 90 * index * sweep;
        }
        /**
         * Euclidean distance between two points, computed in float.
         */
        public static float GetLength(float startX, float startY, float endX, float endY) {
            float x = (endX - startX);
            float y = (endY - startY);
            return (float) java.lang.Math.sqrt(x * x + y * y);
        }
    }

    /**
     * Android手机内部长宽单位为像素
     */
    public static class UI
    {
        /**
         * Launches an activity with no extras. The launch overloads pair with GetStartBundle,
         * SetResult, FinishWithResult and GetFinishBundle: arguments travel as a Bundle under the
         * extra key "Args" and results under "Result", so both sides must use the same keys.
         */
        public static void StartActivity(Activity fromActivity, Class<?> toActivity)
        {
            Intent intent = new Intent(fromActivity ,toActivity);
            fromActivity.startActivity(intent);
        }
        /**
         * Unlike the result-based overload, this one stores args even when it is null;
         * GetStartBundle then returns null either way. The given Context is used as-is, and no
         * intent flags are added.
         */
        public static void StartActivity(Context fromContext , Class<?> toActicity , Bundle args)
        {
            Intent intent = new Intent(fromContext , toActicity);
            intent.putExtra("Args" , args);
            fromContext.startActivity(intent);
        }

        /**
         * The request code comes back in the caller's onActivityResult, which lets the caller tell
         * this launch apart from others; the null options Bundle means default launch options.
         */
        public static void StartActivityForResult(Activity fromActivity ,Class<?> toActicity ,int toActivityRequestCode)
        {
            Intent intent = new Intent(fromActivity,toActicity);
            fromActivity.startActivityForResult(intent, toActivityRequestCode, null);
        }

        public static void StartActivityForResult(Activity fromActivity,Class<?> toActivity,int toActivityRequestCode,Bundle args)
        {
            Intent intent = new Intent(fromActivity,toActivity);
            // A null args leaves the extra out entirely, unlike the Context overload of
            // StartActivity.
            if(args != null)
                intent.putExtra("Args",args);
            fromActivity.startActivityForResult(intent,toActivityRequestCode,null);
        }
        /**
         * Sets the result without finishing, so the caller receives it only when this activity
         * later finishes. The Intent is always created, so the data passed back is non-null even
         * when result is null.
         */
        public static void SetResult(int subActivityResultCode , Activity thisActiviey , Bundle result)
        {
            Intent data1 = new Intent();
            if(result != null)
                data1.putExtra("Result",result);
            thisActiviey.setResult(subActivityResultCode, data1);
        }
        /**
         * overridePendingTransition(0,0) has to run right after finish() for the closing animation
         * to be suppressed.
         */
        public static void FinishWithResult(int subActivityResultCode , Activity thisActivity , Bundle result)
        {
            Intent data1 = new Intent();
            if(result != null)
                data1.putExtra("Result",result);
            thisActivity.setResult(subActivityResultCode , data1);

            thisActivity.finish();
            thisActivity.overridePendingTransition(0,0);
        }
        /**
         * Reads the Bundle stored by SetResult or FinishWithResult. data is null when the
         * sub-activity finished without setting a result, as on a plain back press.
         */
        public static Bundle GetFinishBundle(Intent data)
        {
            if(data == null)
                return null;
            else
                return data.getBundleExtra("Result");
        }
        /**
         * Returns null when the activity was started without an "Args" extra, for example by the
         * first StartActivity overload.
         */
        public static Bundle GetStartBundle(Activity thisActivity)
        {
            return thisActivity.getIntent().getBundleExtra("Args");
        }

        /**
         * Lets content draw beneath a transparent status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
         * must be set and the translucent flag cleared for setStatusBarColor to take effect.
         */
        public static void MakeStatusBarTransparent(Activity activity)
        {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //让view不根据系统窗口来调整自己的布局
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The current visibility is read first, so ORing in the layout flags keeps flags
            // already set, such as the light status bar bit from SetStatusBarMode.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        /**
         * Looks up the platform dimension by name at runtime. The result is 0 when the resource is
         * absent, so callers should treat 0 as "unknown" rather than as a real height.
         */
        public static int GetStatusBarHeight(Context context)
        {
            int result = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                result = context.getResources().getDimensionPixelSize(resourceId);
            return result;
        }
        /**
         * black = true sets LIGHT_STATUS_BAR, which draws dark icons for a light background; false
         * clears only that bit and leaves every other visibility flag unchanged.
         */
        public static void SetStatusBarMode(Activity activity , boolean black)
        {
            Window window = activity.getWindow();
            int option = window.getDecorView().getSystemUiVisibility();
            if(black)
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
        }

        /**
         * Shows a short toast in the given activity; like any Toast, it must be shown from the
         * main thread.
         */
        public static void MakeToast(String text , Activity activity)
        {
            Toast.makeText(activity,text,Toast.LENGTH_SHORT).show();
        }
        /**
         * Loads the goods picture for shopID/goodsID into Img. The ObjectKey built from stamp
         * becomes part of Glide's cache key, so a new stamp forces a fresh download while the same
         * stamp reuses the disk cache. The same placeholder drawable covers both loading and
         * failure.
         */
        public static void SetGoodsImage(Context context , ImageView Img , String shopID , String goodsID , String stamp)
        {
            String imageURL = String.format("http://203.0.113.10/Images/Goods/%s/%s.png",shopID,goodsID);
            Glide.with(context)
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_zhan_wei_tu)
                    .error(R.drawable.ic_zhan_wei_tu)
                    .signature(new ObjectKey(stamp))
                    .into(Img);
        }
        /**
         * Uses the same loading rules as SetGoodsImage, with the URL keyed only by the shop's ID
         * plus the fixed _0 suffix.
         */
        public static void SetShopImage(Shop shop , ImageView Img , Context context , String stamp)
        {
            String imageURL = String.format("http://203.0.113.10/Images/Shops/%s_0.png",shop.GetID());
            Glide.with(context)
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_zhan_wei_tu)
                    .error(R.drawable.ic_zhan_wei_tu)
                    .signature(new ObjectKey(stamp))
                    .into(Img);
        }

        /**
         * Shows one of nine fixed goods pictures, chosen uniformly at random. With no signature
         * the cache key is the URL alone, and DATA keeps only the downloaded bytes, not resized
         * results. Glide.with(activity) ties the request to the activity's lifecycle.
         */
        public static void SetRandomImage(ShapeableImageView img , Activity activity)
        {
            String[] goodsIDs = new String[]{"856897159824612839", "856897460995741836", "856897533560842693",
                    "856897461509726184", "856897536536782950", "856897341730927301", "856897463629659471",
                    "856897758800014758", "856897425612152938"};
            String imageURL = "http://images.example/Images/Goods/856897203302921736/"
                    + goodsIDs[new Random().nextInt(goodsIDs.length)] + ".png";
            Glide.with(activity)
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(img);
        }
        /**
         * Same as the ShapeableImageView overload; when the static type is ShapeableImageView, the
         * compiler picks that more specific overload instead.
         */
        public static void SetRandomImage(ImageView img , Activity activity)
        {
            String[] goodsIDs = new String[]{"856897159824612839", "856897460995741836", "856897533560842693",
                    "856897461509726184", "856897536536782950", "856897341730927301", "856897463629659471",
                    "856897758800014758", "856897425612152938"};
            String imageURL = "http://images.example/Images/Goods/856897203302921736/"
                    + goodsIDs[new Random().nextInt(goodsIDs.length)] + ".png";
            Glide.with(activity)
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(img);
        }
        /**
         * Loads into a CustomTarget instead of the view, so the drawable is set by hand in
         * onResourceReady. A CustomTarget built without a size loads the image at its original
         * dimensions.
         */
        public static void SetRandomImageUseDrawable(ShapeableImageView img , Context context)
        {
            CustomTarget<Drawable> target = new CustomTarget<Drawable>()
            {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition)
                {
                    img.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder)
                {
                }
            };
            String[] goodsIDs = new String[]{"856897159824612839", "856897460995741836", "856897533560842693",
                    "856897461509726184", "856897536536782950", "856897341730927301", "856897463629659471",
                    "856897758800014758", "856897425612152938"};
            String imageURL = "http://images.example/Images/Goods/856897203302921736/"
                    + goodsIDs[new Random().nextInt(goodsIDs.length)] + ".png";
            Glide.with(context)
                    .asDrawable()
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(target);
        }
        /**
         * Same flow as SetRandomImageUseDrawable, but asBitmap() decodes to a Bitmap, which is
         * applied with setImageBitmap.
         */
        public static void SetRandomImageUseBitmap(ShapeableImageView img , Context context)
        {
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                {
                    img.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder)
                {
                }
            };
            String[] goodsIDs = new String[]{"856897159824612839", "856897460995741836", "856897533560842693",
                    "856897461509726184", "856897536536782950", "856897341730927301", "856897463629659471",
                    "856897758800014758", "856897425612152938"};
            String imageURL = "http://images.example/Images/Goods/856897203302921736/"
                    + goodsIDs[new Random().nextInt(goodsIDs.length)] + ".png";
            Glide.with(context)
                    .asBitmap()
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(target);
        }

        /**
         * Replaces the top byte of an ARGB int with alpha. Example: 0xFF112233 with alpha 128
         * gives 0x80112233; an alpha of 128 or more makes the int negative, which is still a valid
         * colour. An alpha outside 0..255 throws.
         */
        public static int SetColorAlpha(int color, int alpha) {
            if (alpha < 0 || alpha > 255) {
                throw new IllegalArgumentException("alpha must be between 0 and 255.");
            }
            return (color & 0x00ffffff) | (alpha << 24);
        }

        /**
         * Runs one-key login in three asynchronous steps: preLogin with a 3000 ms timeout, then
         * the authorisation page through loginAuth, then the server login through the OneKeyLogin
         * action. Only preLogin code 7000, loginAuth code 6000 and action result 1 let the flow
         * continue. Each path shown ends in a single cb call: 1 after a successful sync, 0
         * otherwise.
         */
        public static void OneKeyLogin(Activity activity , IntCB cb)
        {
            // The UI config must be installed before loginAuth shows the authorisation page, which
            // is why setCustomUIWithConfig runs before preLogin.
            JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                    .setStatusBarHidden(true)
                    .setNavHidden(true)
                    .setLogoWidth(100)
                    .setLogoHeight(100)
                    .setNumberColor(Color.argb(224, 0, 0, 0))
                    .setNumberSize(30)
                    .setLogBtnOffsetY(350)
                    .setLogBtnHeight(50)
                    .setLogBtnTextSize(16)
                    .setPrivacyMarginL(20)
                    .setPrivacyTextSize(12)
                    .setPrivacyCheckboxSize(12)
                    .build();

            // 设置自定义授权登录界面参数
            JVerificationInterface.setCustomUIWithConfig(uiConfig);

            // 预取号
            JVerificationInterface.preLogin(activity, 3000, new PreLoginListener()
            {
                @Override
                public void onResult(int code, String content)
                {
                    // Any preLogin code other than 7000 ends the flow here with 0, without the
                    // authorisation page being shown.
                    if(code == 7000)
                    {
                        // autoFinish true lets JVerificationInterface close the authorisation page
                        // by itself once login returns.
                        JVerificationInterface.loginAuth(activity, true, new VerifyListener() {
                            @Override
                            public void onResult(int code, String token, String operator)
                            {
                                if(code == 6000)
                                {
                                    OneKeyLogin login = new OneKeyLogin(token,activity);
                                    // The token from the authorisation step is handed to the
                                    // OneKeyLogin action. On r == 1, the returned value v is
                                    // passed to Snippet.SyncALL before cb(1) is called.
                                    Customer.Er().Do(login, (IntJsonCB) (r, v) -> {

                                        if(r == 1)
                                        {
                                            Snippet.SyncALL(v, activity,null);
                                            cb.Call(1);
                                        }
                                        else
                                            cb.Call(0);
                                    });
                                }
                                else
                                    cb.Call(0);

                            }
                        }, new AuthPageEventListener() {
                            // Authorisation page events are received but not acted on.
                            @Override
                            public void onEvent(int code, String content) {

                            }
                        });
                    }
                    else
                    {
                        cb.Call(0);
                    }
                }
            });
        }
        /**
         * When either location permission is missing, requests coarse and fine location together
         * with request code 1. The answer arrives asynchronously in the activity's
         * onRequestPermissionsResult, so this method returns before the user decides.
         */
        public static void RequestPermission(Activity activity)
        {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                GongJu.Log("Permission through...");
            }
            else
            {
                GongJu.Log("Permission not through...");
                ActivityCompat.requestPermissions(activity, new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                }, 1);
            }
        }

        /**
         * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
         * showing hides it instead.
         */
        public static void ShowSoftKeyboard(Context context)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        /**
         * Needs an EditText attached to a window, because its window token identifies which input
         * session to close.
         */
        public static void HideSoftKeyboard(Activity context, EditText editText)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        /**
         * Splits an ARGB colour into its opaque RGB part and an alpha level on a 0..10 scale.
         * Adding 12.75, half of one 25.5 step, before truncating rounds to the nearest level.
         * Example: alpha 128 gives 140.75 * 10 / 255 = 5.52, so 5; alpha 255 gives 10 and alpha 0
         * gives 0.
         */
        public static int[] GetColorAndAlpha(int color) {
            int[] result = new int[2];
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int newColor = Color.rgb(red, green, blue);
            result[0] = newColor;
            result[1] = (int) ((alpha + 12.75f) * 10f / 255);
            return result;
        }
        /**
         * Triangle around center: one vertex to the north and two to the south-east and
         * south-west, listed clockwise with north up. Offsets are in degrees, so the longitude
         * offsets cover less ground away from the equator.
         */
        public static List<LatLng> GetArea3Points(LatLng center)
        {
            List<LatLng>  latLngList = new ArrayList<>();
            LatLng point3 = new LatLng(center.latitude + 0.0012, center.longitude);
            LatLng point1 = new LatLng(center.latitude - 0.001, center.longitude + 0.0015);
            LatLng point2 = new LatLng(center.latitude - 0.001, center.longitude - 0.0015);
            latLngList.add(point3);latLngList.add(point1);latLngList.add(point2);
            return latLngList;
        }
        /**
         * Rectangle 2a tall and 2b wide in degrees, listed NW, NE, SE, SW so that consecutive
         * entries are neighbours on the outline.
         */
        public static List<LatLng> GetArea4Points(LatLng center)
        {
            List<LatLng>  latLngList = new ArrayList<>();
            double a = 0.0009,b = 0.0015;
            LatLng point1 = new LatLng(center.latitude + a, center.longitude - b);
            LatLng point2 = new LatLng(center.latitude - a, center.longitude - b);
            LatLng point3 = new LatLng(center.latitude  - a, center.longitude + b);
            LatLng point4 = new LatLng(center.latitude + a, center.longitude + b);
            latLngList.add(point1);latLngList.add(point4);latLngList.add(point3);latLngList.add(point2);
            return latLngList;
        }
        /**
         * Pentagon listed upper-west, north, upper-east, south-east, south-west, which walks the
         * outline clockwise.
         */
        public static List<LatLng> GetArea5Points(LatLng center)
        {
            List<LatLng>  latLngList = new ArrayList<>();
            LatLng point1 = new LatLng(center.latitude + 0.0012, center.longitude);
            LatLng point2 = new LatLng(center.latitude + 0.0001, center.longitude - 0.0016);
            LatLng point3 = new LatLng(center.latitude + 0.0001, center.longitude + 0.0016);
            LatLng point4 = new LatLng(center.latitude  - 0.0012, center.longitude + 0.0009);
            LatLng point5 = new LatLng(center.latitude - 0.0012, center.longitude - 0.0009);
            latLngList.add(point2);latLngList.add(point1);
            latLngList.add(point3);latLngList.add(point4);latLngList.add(point5);
            return latLngList;
        }
        /**
         * Hexagon with a flat top and bottom. The list order 1,2,4,5,6,3 walks the outline
         * clockwise, placing the east and west points between the top and bottom pairs.
         */
        public static List<LatLng> GetArea6Points(LatLng center)
        {
            List<LatLng>  latLngList = new ArrayList<>();
            double a = 0.0012;
            double b = 0.001;
            double c = 0.0017;
            LatLng point1 = new LatLng(center.latitude + a, center.longitude - b);
            LatLng point2 = new LatLng(center.latitude + a, center.longitude + b);
            LatLng point3 = new LatLng(center.latitude, center.longitude - c);
            LatLng point4 = new LatLng(center.latitude, center.longitude + c);
            LatLng point5 = new LatLng(center.latitude - a, center.longitude + b);
            LatLng point6 = new LatLng(center.latitude - a, center.longitude - b);
            latLngList.add(point1);latLngList.add(point2);
            latLngList.add(point4);latLngList.add(point5);latLngList.add(point6);latLngList.add(point3);
            return latLngList;
        }
        /**
         * Heptagon; the list order 2,1,3,5,6,7,4 walks the outline clockwise, starting at the
         * upper-west vertex.
         */
        public static List<LatLng> GetArea7Points(LatLng center)
        {
            List<LatLng>  latLngList = new ArrayList<>();
            double a = 0.0009;
            double b = 0.0012;
            double c = 0.0017;
            double d = 0.0002;
            double e = 0.0013;
            LatLng point1 = new LatLng(center.latitude + e, center.longitude);
            LatLng point2 = new LatLng(center.latitude + a, center.longitude - b);
            LatLng point3 = new LatLng(center.latitude + a, center.longitude + b);
            LatLng point4 = new LatLng(center.latitude - d, center.longitude - c);
            LatLng point5 = new LatLng(center.latitude - d, center.longitude + c);
            LatLng point6 = new LatLng(center.latitude - e, center.longitude + a);
            LatLng point7 = new LatLng(center.latitude - e, center.longitude - a);
            latLngList.add(point2);latLngList.add(point1);latLngList.add(point3);
            latLngList.add(point5);latLngList.add(point6);latLngList.add(point7);latLngList.add(point4);
            return latLngList;
        }
        /**
         * Octagon. The points are numbered row by row, but the list order 1,2,4,6,8,7,5,3 walks
         * the outline clockwise from the north-west vertex.
         */
        public static List<LatLng> GetArea8Points(LatLng center)
        {
            List<LatLng>  latLngList = new ArrayList<>();
            double a = 0.0013;
            double b = 0.0005;
            double c = 0.0016;
            double d = 0.0006;
            LatLng point1 = new LatLng(center.latitude + a, center.longitude - d);
            LatLng point2 = new LatLng(center.latitude + a, center.longitude + d);
            LatLng point3 = new LatLng(center.latitude + b, center.longitude - c);
            LatLng point4 = new LatLng(center.latitude + b, center.longitude + c);
            LatLng point5 = new LatLng(center.latitude - b, center.longitude - c);
            LatLng point6 = new LatLng(center.latitude - b, center.longitude + c);
            LatLng point7 = new LatLng(center.latitude - a, center.longitude - d);
            LatLng point8 = new LatLng(center.latitude - a, center.longitude + d);
            latLngList.add(point1);latLngList.add(point2);latLngList.add(point4);latLngList.add(point6);
            latLngList.add(point8);latLngList.add(point7);latLngList.add(point5);latLngList.add(point3);
            return latLngList;
        }
        /**
         * Draws the dotted outline of a fixed rectangle 0.0012 degrees tall and 0.0024 wide.
         * point2 is added again at the end because a polyline, unlike a polygon, does not close
         * itself. The returned Polyline is the handle needed to remove the outline later.
         */
        public static com.amap.api.maps.model.Polyline DrawRectangleLine(LatLng center, AMap aMap)
        {
            LatLng point1 = new LatLng(center.latitude - 0.0006, center.longitude + 0.0012);
            LatLng point2 = new LatLng(center.latitude + 0.0006, center.longitude + 0.0012);
            LatLng point3 = new LatLng(center.latitude + 0.0006, center.longitude - 0.0012);
            LatLng point4 = new LatLng(center.latitude - 0.0006, center.longitude - 0.0012);
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.add(point2);
            polylineOptions.add(point1);
            polylineOptions.add(point4);
            polylineOptions.add(point3);
            polylineOptions.add(point2);
            polylineOptions.setDottedLine(true);
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);  //圆形线点
            polylineOptions.width(15f);
            polylineOptions.color(Color.GRAY);
            com.amap.api.maps.model.Polyline polyline = aMap.addPolyline(polylineOptions);
            return polyline;
        }
        public static com.amap.api.maps.model.Polyline DrawAreaLine(List<LatLng> latLngList , AMap aMap)
        {
            return DrawAreaLine(latLngList, Color.GRAY,aMap);
        }
        /**
         * Draws a closed dotted outline through the given points. Fewer than two points draw
         * nothing and return null.
         */
        public static com.amap.api.maps.model.Polyline DrawAreaLine(List<LatLng> realPoints , int color ,AMap aMap)
        {
            int count = realPoints.size();
            if(count < 2)
                return null;

            PolylineOptions polylineOptions = new PolylineOptions();
            for (int i = 0; i < realPoints.size(); i ++)
                polylineOptions.add(realPoints.get(i));
            // Repeating the first point closes the loop, because a polyline is otherwise open.
            polylineOptions.add(realPoints.get(0));
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);  //圆形线点
            polylineOptions.width(18f);
            polylineOptions.setDottedLine(true);   //绘制成虚线
            polylineOptions.color(color);
            com.amap.api.maps.model.Polyline polyline = aMap.addPolyline(polylineOptions);
            return polyline;
        }

        /**
         * Same closing rule as DrawAreaLine, drawn wider (20) in translucent black with alpha 200.
         */
        public static com.amap.api.maps.model.Polyline DrawRejoinSelectLine(List<LatLng> realPoints , AMap aMap)
        {
            int count = realPoints.size();
            if(count < 2)
                return null;

            PolylineOptions polylineOptions = new PolylineOptions();
            for (int i = 0; i < realPoints.size(); i ++)
                polylineOptions.add(realPoints.get(i));
            polylineOptions.add(realPoints.get(0));
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);  //圆形线点
            polylineOptions.width(20f);
            polylineOptions.setDottedLine(true);   //绘制成虚线
            polylineOptions.color(Color.argb(200,0,0,0));
            com.amap.api.maps.model.Polyline polyline = aMap.addPolyline(polylineOptions);
            return polyline;
        }
        /**
         * The default fill 0xAACCCCCC is a light grey with alpha 0xAA.
         */
        public static com.amap.api.maps.model.Polygon DrawRectangle(List<LatLng> realPoints , AMap aMap)
        {
            return DrawRectangle(realPoints,0xAACCCCCC,aMap);
        }
        /**
         * Rounds the polygon in screen space: the points are projected to pixels with the map's
         * current projection, rounded with a 20 px radius and 4 arc points per corner, then
         * projected back. The rounding therefore depends on the zoom at call time. The input needs
         * at least three points, because PolygonRounded returns null below that.
         */
        public static com.amap.api.maps.model.Polygon DrawRectangle(List<LatLng> realPoints , int color , AMap aMap)
        {
            Projection projection = aMap.getProjection();
            // convert to screen points
            List<Point> screenPoints = new ArrayList<>();
            for (int i = 0; i < realPoints.size(); i ++)
            {
                // The projection reflects the camera at call time, so these screen points are only
                // meaningful for the current view.
                Point cp = projection.toScreenLocation(realPoints.get(i));
                screenPoints.add(cp);
            }

            // 计算圆角
            List<Point> roundedPoints = Map.PolygonRounded(screenPoints,20f,4);
            List<LatLng> roundGeometries = new ArrayList<>();
            for (int i = 0; i < roundedPoints.size(); i ++)
            {
                LatLng geometryPoint = projection.fromScreenLocation(roundedPoints.get(i));
                roundGeometries.add(geometryPoint);
            }
            PolygonOptions polygonOptions = new PolygonOptions();
            for (int i = 0; i < roundGeometries.size(); i ++)
                polygonOptions.add(roundGeometries.get(i));

            // Zero stroke width, with the stroke in the fill colour, leaves only the filled shape
            // visible.
            polygonOptions.strokeWidth(0);
            polygonOptions.usePolylineStroke(false);   //不使用多段线来描边
            polygonOptions.fillColor(color);
            polygonOptions.strokeColor(color);

            return aMap.addPolygon(polygonOptions);
        }
        public static List<Marker> DrawRectPoints(List<LatLng> realPoints, AMap aMap)
        {

            List<Marker> markers = new ArrayList<>();
            return markers;
        }
        public static void DrawRectanglePoint(LatLng center, AMap aMap)
        {
            LatLng point1 = new LatLng(center.latitude + 0.0006, center.longitude - 0.0012);
            LatLng point2 = new LatLng(center.latitude - 0.0006, center.longitude - 0.0012);
            LatLng point3 = new LatLng(center.latitude - 0.0006, center.longitude + 0.0012);
            LatLng point4 = new LatLng(center.latitude + 0.0006, center.longitude + 0.0012);
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(point1);latLngList.add(point2);latLngList.add(point3);latLngList.add(point4);
        }
    }
    public static class BMap
    {

        /**
         * Null-aware comparison: two nulls are equal and one null is not; otherwise latitude and
         * longitude must match exactly, with no tolerance.
         */
        public static boolean IsEqual(LatLng p1 , LatLng p2)
        {
            if(p1 == null)
                return p2 == null;
            else
            {
                if(p2 == null)
                    return false;
                else
                {
                    if((p1.latitude == p2.latitude) && (p1.longitude == p2.longitude))
                        return true;
                    else
                        return false;
                }
            }
        }

        /**
         * 方法描述：根据经纬度，计算两点间的距离(单位：公里)
         *
         * @param p1 : 点1
         * @param p2 : 点2
         * @return : 两点间距离(km)
         */
        public static double CalculateDistance(LatLng p1, LatLng p2) {
            // Great-circle distance by the spherical law of cosines, on a sphere of radius 6371
            // km. Example: two points on the equator one degree of longitude apart give acos(cos
            // 1deg) = 0.01745 rad, times 6371 = about 111.2 km.
            double radLng1 = p1.longitude * (java.lang.Math.PI / 180.0);
            double radLng2 = p2.longitude * (java.lang.Math.PI / 180.0);
            double radLat1 = p1.latitude * (java.lang.Math.PI / 180.0);
            double radLat2 = p2.latitude * (java.lang.Math.PI / 180.0);
            double cosine = java.lang.Math.sin(radLat1) * java.lang.Math.sin(radLat2)
                    + java.lang.Math.cos(radLat1) * java.lang.Math.cos(radLat2) * java.lang.Math.cos(radLng2 - radLng1);
            // rounding may push the cosine slightly above 1 for identical points
            double s = java.lang.Math.acos(java.lang.Math.min(1.0, cosine));
            s = s * 6371;
            return s;
        }
    }
    public static class Data
    {
        /**
         * Builds the customer's common places in the order of the link IDs from FD.Customer,
         * looking each one up in a TreeMap of all stored rows. A link without a matching row still
         * yields an entry, with the string "null" for its text fields and coordinates -1, -1, so
         * the result has one entry per link. When several rows share an id, the last one read
         * wins.
         */
        public static IMap<String, CommonPlace> InitCommonPlaces()
        {
            IMap<String, CommonPlace> commonPlaces = new IMap<>();
            List<String> filterLinks = FD.Customer.GetCommonPlaceLinks();

            java.util.Map<String, FD_CommonPlace> CommonPlaceMap = new TreeMap<>();
            List<FD_CommonPlace> fdCommonPlaceList = FD.CommonPlace.GetALL();
            for(int i = 0; i < fdCommonPlaceList.size(); i ++)
            {
                FD_CommonPlace commonPlace = fdCommonPlaceList.get(i);
                CommonPlaceMap.put(commonPlace.id , commonPlace);
            }

            for(int i = 0; i < filterLinks.size(); i ++)
            {
                String id = filterLinks.get(i);
                FD_CommonPlace fdCommonPlace = CommonPlaceMap.get(id);
                CommonPlace commonPlace = null;
                if(fdCommonPlace != null)
                {
                    commonPlace = new CommonPlace(fdCommonPlace.name,fdCommonPlace.latitude,fdCommonPlace.longitude);
                    commonPlace.SetID(id);
                    commonPlace.SetVersion(fdCommonPlace.version);
                    commonPlace.SetIconPath(fdCommonPlace.iconPath);
                }
                else
                {
                    commonPlace = new CommonPlace("null" , -1.0 , -1.0);
                    commonPlace.SetID(id);
                    commonPlace.SetVersion("null");
                    commonPlace.SetIconPath("null");
                }

                commonPlaces.PushBack(id,commonPlace);
            }
            return commonPlaces;
        }
        /**
         * Returns an ordered map whose first entry is a synthetic group with ID and name "全部",
         * followed by one group per link ID. Each group is then filled with its shop IDs from
         * FD.ShopGroup. Every shop ID added to any entry is also added to the "全部" group, which
         * therefore collects all of them.
         */
        public static IMap<String, ShopGroup> InitShopGroups()
        {
            IMap<String, ShopGroup> shopGroupMap = new IMap<>();

            List<String> filterLinks = FD.Customer.GetShopGroupLinks();

            List<FD_ShopGroup> fdShopGroups = FD.ShopGroup.GetALL();
            java.util.Map<String,FD_ShopGroup> fdShopGroupMap = new TreeMap<>();
            for(int i = 0; i < fdShopGroups.size(); i ++)
            {
                FD_ShopGroup fdShopGroup = fdShopGroups.get(i);
                fdShopGroupMap.put(fdShopGroup.id,fdShopGroup);
            }

            ShopGroup wholeShopsGroup = new ShopGroup();
            wholeShopsGroup.SetID("全部");
            wholeShopsGroup.SetName("全部");
            // The aggregate group is pushed first, so it sits at index 0 ahead of the linked
            // groups.
            shopGroupMap.PushBack(wholeShopsGroup.GetID(),wholeShopsGroup);

            for(int i = 0; i < filterLinks.size(); i ++)
            {
                String id = filterLinks.get(i);
                FD_ShopGroup fdShopGroup = fdShopGroupMap.get(id);
                ShopGroup shopGroup = new ShopGroup();
                // From receives null when no stored row matches the link ID; the SetID call
                // afterwards sets the link ID in either case.
                shopGroup.From(fdShopGroup);
                shopGroup.SetID(id);
                shopGroupMap.PushBack(id,shopGroup);
            }

            // Runs only after every group exists, so the loop can walk the map by index, including
            // index 0, the aggregate group.
            for (int i = 0; i < shopGroupMap.Size(); i ++)
            {
                ShopGroup shopGroup = shopGroupMap.GetV(i);
                List<String> shopIDList = FD.ShopGroup.GetShopIDLinks(shopGroup.GetID());
                for (int j = 0; j < shopIDList.size(); j ++)
                {
                    String shopID = shopIDList.get(j);
                    shopGroup.AddShop(shopID);
                    wholeShopsGroup.AddShop(shopID);
                }
            }

            return shopGroupMap;
        }
        /**
         * Rebuilds a shop's goods groups and goods from stored rows. Objects are created first in
         * the order of the shop's link lists, then filled from the rows that match by ID. Rows not
         * named in the links are ignored, and links without a row stay as objects holding only
         * their ID. Groups and goods must be installed on the shop before the final loop, which
         * looks them up through the shop to record which groups each goods item belongs to.
         */
        public static void ReInitShop(Shop shop , FD_Shop fd_shop)
        {
            shop.From(fd_shop);

            List<String> goodsGroupLinks = FD.Shop.GetLinksInShop(shop.GetID(),"GoodsGroupLink");
            IMap<String,GoodsGroup> goodsGroups = new IMap<>();
            for(int i = 0; i < goodsGroupLinks.size(); i ++)
            {
                String goodsGroupID = goodsGroupLinks.get(i);
                GoodsGroup goodsGroup = new GoodsGroup();
                goodsGroup.SetID(goodsGroupID);
                goodsGroups.PushBack(goodsGroupID,goodsGroup);
            }
            List<FD_GoodsGroup> fdGoodsGroupList = FD.GoodsGroup.GetShopALL(shop.GetID());
            for(int i = 0; i < fdGoodsGroupList.size(); i ++)
            {
                FD_GoodsGroup fdGoodsGroup = fdGoodsGroupList.get(i);
                // Looking up by ID skips rows for groups the shop does not link to.
                GoodsGroup goodsGroup = goodsGroups.GetV(fdGoodsGroup.goodsGroupID);
                if(goodsGroup != null)
                {
                    goodsGroup.From(fdGoodsGroup);
                    List<String> goodsLinks = FD.GoodsGroup.GetLinksInGoodsGroup(shop.GetID(),goodsGroup.GetID());
                    goodsGroup.AddGoods(goodsLinks);
                }
            }

            // Groups are installed here, before the goods are built, so the cross-link loop at the
            // end can reach them through shop.GetGoodsGroup.
            shop.InitGoodsGroups(goodsGroups);

            List<String> goodsLinks = FD.Shop.GetLinksInShop(shop.GetID(),"GoodsLink");
            IMap<String, Goods> goodsIMap = new IMap<>();
            for(int j = 0; j < goodsLinks.size(); j ++)
            {
                String goodsID = goodsLinks.get(j);
                Goods goods = new Goods();
                goods.SetID(goodsID);
                goodsIMap.PushBack(goodsID,goods);
            }
            List<FD_Goods> fdGoodsList = FD.Goods.GetShopALL(shop.GetID());
            for(int j = 0; j < fdGoodsList.size(); j ++)
            {
                FD_Goods fdGoods = fdGoodsList.get(j);
                Goods goods = goodsIMap.GetV(fdGoods.id);
                if(goods != null)
                {
                    goods.From(fdGoods);
                    // Each filled goods item is tagged with the ID of the shop it was loaded for.
                    goods.SetShopID(shop.GetID());
                }
            }
            shop.InitGoods(goodsIMap);

            //初始化货品组对应
            for(int j = 0; j < shop.GoodsGroupSize(); j ++)
            {
                // Reverse link: every goods ID listed by a group gets that group's ID added; IDs
                // that the group lists but the shop has no goods for are skipped.
                GoodsGroup goodsGroup = shop.GetGoodsGroup(j);
                for(int k = 0; k < goodsGroup.GoodsSize(); k ++)
                {
                    String goodsID = goodsGroup.GetGoodsID(k);
                    Goods goods = shop.GetGoods(goodsID);
                    if(goods != null)
                        goods.AddGroup(goodsGroup.GetID());
                }
            }
        }
        /**
         * Applies the same loading as ReInitShop to each shop in shopIDLinks, and the result keeps
         * the link order. Shops with no row in all_FD_Shops stay as ID-only Shop objects and get
         * no goods groups or goods.
         */
        public static IMap<String, Shop> InitListShops(List<String> shopIDLinks ,List<FD_Shop> all_FD_Shops)
        {
            IMap<String , Shop> shopMap = new IMap<>();

            for(int i = 0; i < shopIDLinks.size(); i ++)
            {
                String id = shopIDLinks.get(i);
                Shop shop = new Shop();
                shop.SetID(id);
                shopMap.PushBack(id,shop);
            }

            for(int i = 0; i < all_FD_Shops.size(); i ++)
            {
                FD_Shop fdShop = all_FD_Shops.get(i);
                // Matching by ID both skips stored shops that are not in the list and attaches
                // each row to its pre-created Shop.
                Shop shop = shopMap.GetV(fdShop.id);
                if(shop != null)
                {
                    //初始化店铺
                    shop.From(fdShop);

                    //获得货品组列表
                    List<String> goodsGroupLinks = FD.Shop.GetLinksInShop(shop.GetID(),"GoodsGroupLink");
                    IMap<String,GoodsGroup> goodsGroups = new IMap<>();
                    for(int j = 0; j < goodsGroupLinks.size(); j ++)
                    {
                        String goodsGroupID = goodsGroupLinks.get(j);
                        GoodsGroup goodsGroup = new GoodsGroup();
                        goodsGroup.SetID(goodsGroupID);
                        goodsGroups.PushBack(goodsGroupID,goodsGroup);
                    }
                    List<FD_GoodsGroup> fdGoodsGroupList = FD.GoodsGroup.GetShopALL(shop.GetID());
                    for(int j = 0; j < fdGoodsGroupList.size(); j ++)
                    {
                        FD_GoodsGroup fdGoodsGroup = fdGoodsGroupList.get(j);
                        GoodsGroup goodsGroup = goodsGroups.GetV(fdGoodsGroup.goodsGroupID);
                        if(goodsGroup != null)
                        {
                            goodsGroup.From(fdGoodsGroup);

                            List<String> goodsLinks = FD.GoodsGroup.GetLinksInGoodsGroup(shop.GetID(),goodsGroup.GetID());
                            goodsGroup.AddGoods(goodsLinks);
                        }
                    }
                    shop.InitGoodsGroups(goodsGroups);

                    //获得货品列表
                    List<String> goodsLinks = FD.Shop.GetLinksInShop(shop.GetID(),"GoodsLink");
                    IMap<String, Goods> goodsIMap = new IMap<>();
                    for(int j = 0; j < goodsLinks.size(); j ++)
                    {
                        String goodsID = goodsLinks.get(j);
                        Goods goods = new Goods();
                        goods.SetID(goodsID);
                        goodsIMap.PushBack(goodsID,goods);
                    }
                    List<FD_Goods> fdGoodsList = FD.Goods.GetShopALL(shop.GetID());
                    for(int j = 0; j < fdGoodsList.size(); j ++)
                    {
                        FD_Goods fdGoods = fdGoodsList.get(j);
                        Goods goods = goodsIMap.GetV(fdGoods.id);
                        if(goods != null)
                        {
                            goods.From(fdGoods);
                            goods.SetShopID(shop.GetID());
                        }
                    }
                    shop.InitGoods(goodsIMap);

                    //初始化货品组对应
                    for(int j = 0; j < shop.GoodsGroupSize(); j ++)
                    {
                        GoodsGroup goodsGroup = shop.GetGoodsGroup(j);
                        for(int k = 0; k < goodsGroup.GoodsSize(); k ++)
                        {
                            String goodsID = goodsGroup.GetGoodsID(k);
                            Goods goods = shop.GetGoods(goodsID);
                            if(goods != null)
                                goods.AddGroup(goodsGroup.GetID());
                        }
                    }
                }
            }

            return shopMap;
        }
        /**
         * Lightweight variant that fills only the shops' basic fields through From, with no goods
         * or groups. Because the keys live in a TreeMap, iteration is sorted by shop ID rather
         * than in link order.
         */
        public static java.util.Map<String,Shop> InitListShopsInfo(List<String> shopIDLinks ,List<FD_Shop> all_FD_Shops)
        {
            java.util.Map<String , Shop> shopMap = new TreeMap<>();

            for(int i = 0; i < shopIDLinks.size(); i ++)
            {
                String id = shopIDLinks.get(i);
                // getOrDefault with null lets a repeated ID reuse the first Shop instead of
                // replacing it, so duplicates collapse to one entry.
                Shop shop = shopMap.getOrDefault(id,null);
                if(shop == null)
                {
                    shop = new Shop();
                    shop.SetID(id);
                    shopMap.put(id,shop);
                }
            }

            for(int i = 0; i < all_FD_Shops.size(); i ++)
            {
                FD_Shop fdShop = all_FD_Shops.get(i);
                Shop shop = shopMap.getOrDefault(fdShop.id,null);
                if(shop != null)
                {
                    //初始化店铺
                    shop.From(fdShop);
                }
            }

            return shopMap;
        }

        /**
         * Builds a JSON array of strings by hand, writing each element verbatim between double
         * quotes. Example: [a, b] gives ["a","b"].
         */
        public static String JsonStringFromList(List<String> la)
        {
            StringBuffer sb = new StringBuffer(100);
            sb.append('[');
            for (int i = 0; i < la.size(); i ++)
            {
                String s = la.get(i);
                sb.append("\""); sb.append(s); sb.append("\",");
            }
            // Only the last character is inspected; after the loop it is either the opening
            // bracket, for an empty list that stays "[]", or a trailing comma.
            if(sb.charAt(sb.length() - 1) == ',')
                sb.deleteCharAt(sb.length() - 1);
            sb.append(']');
            return sb.toString();
        }

        /**
         * Same construction for an object of string pairs, in the map's iteration order; an empty
         * map gives "{}".
         */
        public static String JsonStringFromMap(java.util.Map<String, String> ma)
        {
            StringBuffer sb = new StringBuffer(100);
            sb.append('{');

            for (java.util.Map.Entry<String,String> entry : ma.entrySet()){
                sb.append(String.format("\"%s\":\"%s\",",entry.getKey(),entry.getValue()));
            }
            if(sb.charAt(sb.length() - 1) == ',')
                sb.deleteCharAt(sb.length() - 1);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Reads Latitude and Longitude through GongJu.JsonGetString and returns null if either is
         * missing. A non-numeric value makes Double.parseDouble throw NumberFormatException.
         */
        public static LatLng GetLatLngFromJsonObject(JSONObject one)
        {
            if(one == null)
                return null;
            String lat = GongJu.JsonGetString(one,"Latitude");
            String lon = GongJu.JsonGetString(one,"Longitude");
            if(lat != null && lon != null)
            {
                return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            }
            else
                return null;
        }
    }
    public static class File
    {
        /**
         * Reads a raw resource as text, line by line, and follows every line (the last one
         * included) with a single '\n', so CRLF endings come out as '\n'. Stream errors and an
         * unknown ResourceId are both rethrown as a RuntimeException carrying the ID.
         */
        public static String ReadFileFromResource(int ResourceId, Context context)
        {
            StringBuffer body = new StringBuffer();
            // try-with-resources closes the reader, the stream reader and the input stream in
            // reverse order, even when readLine throws.
            try (InputStream inputStream = context.getResources().openRawResource(ResourceId);
                 InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader))
            {

                String nextLine;
                while ((nextLine = bufferedReader.readLine()) != null)
                {
                    body.append(nextLine);
                    body.append('\n');
                }
            }
            catch (IOException e)
            {
                throw new RuntimeException("@@ Code.File.ReadFileFromResource.NO1: " + ResourceId, e);
            }
            catch (Resources.NotFoundException nfe)
            {
                throw new RuntimeException("@@ Code.File.ReadFileFromResource.NO2: " + ResourceId, nfe);
            }
            return body.toString();
        }
    }
    public static class GL
    {
        /**
         * Compiles a vertex shader from a raw resource and returns its handle, or 0 on failure,
         * since 0 is never a valid shader name. Like every GLES20 call, it must run on a thread
         * with a current GL context. A failed compile deletes the shader before returning.
         */
        public static final int GenVertexShader(final int resourceId,Context context)
        {
            final String vertexShader = File.ReadFileFromResource(resourceId, context);
            final int shaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);

            // glCreateShader returns 0 when no shader could be created, for example when no
            // context is current.
            if (shaderHandle == 0)
            {
                Log.w(">>>>", "@@ GenVertexShader.NO1: " + GLES20.glGetShaderInfoLog(shaderHandle));
                return 0;
            }

            // Pass in the shader source.
            GLES20.glShaderSource(shaderHandle, vertexShader);

            // Compile the shader.
            GLES20.glCompileShader(shaderHandle);

            // Get the compilation status.
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            // If the compilation failed, delete the shader.
            if (compileStatus[0] == 0)
            {
                Log.w(">>>>", "@@ GenVertexShader.NO2: " + GLES20.glGetShaderInfoLog(shaderHandle));
                GLES20.glDeleteShader(shaderHandle);
                return 0;
            }
            return shaderHandle;
        }
        /**
         * Mirror of GenVertexShader for GL_FRAGMENT_SHADER; failures are logged and return 0 in
         * the same way.
         */
        public static final int GenFragmentShader(final int resourceId,Context context)
        {
            final String fragmentShader = File.ReadFileFromResource(resourceId, context);
            final int shaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);

            if (shaderHandle == 0)
            {
                Log.w(">>>>", "@@ GenFragmentShader.NO1: " + GLES20.glGetShaderInfoLog(shaderHandle));
                return 0;
            }
            // Pass in the shader source.
            GLES20.glShaderSource(shaderHandle, fragmentShader);

            // Compile the shader.
            GLES20.glCompileShader(shaderHandle);

            // Get the compilation status.
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            // If the compilation failed, delete the shader.
            if (compileStatus[0] == 0)
            {
                Log.w(">>>>", "@@ GenFragmentShader.NO3: " + GLES20.glGetShaderInfoLog(shaderHandle));
                GLES20.glDeleteShader(shaderHandle);
                return 0;
            }
            return shaderHandle;
        }
        /**
         * Links the two shaders into a program and returns its handle, or 0 when CheckProgram
         * reports that the program cannot run. Shaders are created before they are attached and
         * linked, and linking precedes validation, the order GL requires.
         */
        public static int BuildProgram(int vertexShaderResourceID, int fragmentShaderResourceID, Context context)
        {
            int programHandle = GLES20.glCreateProgram();
            // Create the shaders
            int vertexShaderHandle = GenVertexShader(vertexShaderResourceID, context);
            int fragmentShaderHandle = GenFragmentShader(fragmentShaderResourceID, context);
            GLES20.glAttachShader(programHandle, vertexShaderHandle);
            GLES20.glAttachShader(programHandle, fragmentShaderHandle);
            GLES20.glLinkProgram(programHandle);

            boolean compiled = CheckProgram(programHandle);
            if(!compiled)
                return 0;
            else
                return programHandle;
        }
        /**
         * glValidateProgram checks the program against the current GL state, so the result can
         * depend on what is bound at the time of the call. On failure, the info log goes to the
         * debug log.
         */
        public static boolean CheckProgram(int program)
        {
            GLES20.glValidateProgram(program);
            int[] validateStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_VALIDATE_STATUS, validateStatus, 0);
            if (validateStatus[0] == 0)
            {
                Log.d(">>>>", "Could not create new shader: " + GLES20.glGetProgramInfoLog(program));
                return false;
            }
            return true;
        }

        /**
         * Fills m with a column-major perspective projection in the style of gluPerspective: f = 1
         * / tan(fov/2), x is scaled by f / aspect, and m[11] = -1 copies -z into w for the
         * perspective divide. Example: fov 90, aspect 2, near 1 and far 10 give f 1, m[0] 0.5,
         * m[10] -11/9 and m[14] -20/9. m needs at least 16 elements.
         */
        public static void ProjectionM(float[] m, float yFovInDegrees, float aspect, float zNear, float zFar)
        {
            float f = (float) (1.0 / java.lang.Math.tan((float) (yFovInDegrees * java.lang.Math.PI / 180.0) / 2.0));
            m[0] = f / aspect;
            m[1] = 0;
            m[2] = 0;
            m[3] = 0;
            m[4] = 0;
            m[5] = f;
            m[6] = 0;
            m[7] = 0;
            m[8] = 0;
            m[9] = 0;
            m[10] = -(zFar + zNear) / (zFar - zNear);
            m[11] = -1;
            m[12] = 0;
            m[13] = 0;
            m[14] = -(2 * zFar * zNear) / (zFar - zNear);
            m[15] = 0;
        }
    }
    public static class Test
    {
        /**
         * 随机生成一个Question.QA选择题类
         * @param QAType :
         *               0 ， 填空题
         *               1 ， 单选题
         *               2 ， 多选题
         */
        public static Question.QA RandomQA(int QAType)
        {
            // Builds a sample question of QAType 0, 1 or 2 from fixed texts. The item count is 2
            // to 4, and the items are always the first entries of random_item in order, not a
            // random pick.
            Question.QA qa = new Question.QA(QAType);
            String[] random_questions = new String[]
                    {
                            "您认为本店菜品的咸度如何?",
                            "您认为本店的菜品是否太辣?",
                            "您认为本店的菜品的放油量如何?",
                            "您认为本店环境如何?",
                            "您认为本店菜品是否丰富?",
                            "您认为本店的经营时间是否合理?",
                    };
            Random random = new Random();
            // nextInt(6) matches the six question texts, so every index drawn is valid.
            int questionIndex = random.nextInt(6);
            qa.SetText(random_questions[questionIndex]);

            int itemNumber = 2 + random.nextInt(3);
            String[] random_item = new String[]
                    {
                            "偏咸",
                            "偏淡",
                            "偏辣",
                            "不够辣",
                            "太清淡了",
                            "偏油",
                            "过于清淡",
                            "合适",
                            "有",
                            "无"
                    };
            // Only choice types carry items; type 0 gets none.
            if(QAType != 0)
            {
                for (int i = 0; i < itemNumber; i++)
                    qa.AddItem(random_item[i]);
            }
            if(QAType == 1)
                qa.SetChecked(random.nextInt(itemNumber));
            else if(QAType == 2)
            {
                // Multi-choice makes 0 to itemNumber - 1 independent picks, which may repeat an
                // index; zero picks leaves nothing checked.
                int chooseNumber = random.nextInt(itemNumber);
                for (int i = 0; i < chooseNumber; i++)
                    qa.SetChecked(random.nextInt(itemNumber));
            }
            return qa;
        }
        /**
         * Returns a Question with 0 to 7 single-choice QAs, so an empty Question is possible.
         */
        public static Question RandomQuestion()
        {
            Question question = new Question();
            Random random = new Random();
            int QANumber = random.nextInt(8);
            for (int i = 0; i < QANumber; i ++)
                question.AddQA(RandomQA(1));

            return question;
        }
    }
    /**
     * Because this class is named Map, it hides java.util.Map inside Code, which is why Data
     * spells out java.util.Map in full.
     */
    public static class Map
    {
        /**
         * Tests against the bounding box of the visible region, which can include points just
         * outside the screen when the map is rotated or tilted.
         */
        public static boolean IsLatLngInScreen(LatLng latLng , AMap aMap)
        {
            return aMap.getProjection().getVisibleRegion().latLngBounds.contains(latLng);
        }

        /**
         * 地图缩放
         * @param zoomFactor： 地图缩放因子
         * @param aMap:
         */
        public static void Zoom(float zoomFactor , AMap aMap)
        {
            // Only the target and zoom are given to the builder, so the current bearing and tilt
            // are not carried over. moveCamera applies the change without animation.
            CameraPosition cameraPosition = aMap.getCameraPosition();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(cameraPosition.target).zoom(zoomFactor).build()));
        }

        /**
         *
         * @param lat : latitude
         * @param lon : longitude
         * @param zoomFactor ：zoom factor
         * @param aMap ：
         */
        public static void MoveTo(double lat , double lon , float zoomFactor , AMap aMap)
        {
            // Animated move; like Zoom, it drops the current bearing and tilt, unlike the
            // three-argument MoveTo.
            LatLng cameraTarget = new LatLng(lat,lon);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(cameraTarget).zoom(zoomFactor).build()));
        }

        /**
         * Same target and zoom as MoveTo, but applied at once through moveCamera.
         */
        public static void MoveToImmediately(double lat , double lon , float zoomFactor , AMap aMap)
        {
            LatLng cameraTarget = new LatLng(lat,lon);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(cameraTarget).zoom(zoomFactor).build()));
        }

        /**
         * Move to latitude and longitude without change camera's zoom factor
         * @param lat
         * @param lon
         * @param aMap
         */
        public static void MoveTo(double lat , double lon , AMap aMap)
        {
            // Copies zoom, bearing and tilt from the current camera, so only the target changes.
            CameraPosition cameraPosition = aMap.getCameraPosition();
            LatLng cameraTarget = new LatLng(lat,lon);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(cameraTarget).zoom(cameraPosition.zoom).bearing(cameraPosition.bearing).tilt(cameraPosition.tilt).build()));
        }

        public static void MoveToImmediately(double lat , double lon , AMap aMap)
        {
            // Immediate form of the three-argument MoveTo, using moveCamera instead of
            // animateCamera.
            CameraPosition cameraPosition = aMap.getCameraPosition();
            LatLng cameraTarget = new LatLng(lat,lon);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(cameraTarget).zoom(cameraPosition.zoom).bearing(cameraPosition.bearing).tilt(cameraPosition.tilt).build()));
        }

        /**
         * Create round screen points from the polar points(realPoints) of the geometry
         * @param realPoints ： polar points
         * @param radius ： uniform radius
         * @param pointsNum := rounds points between two polar points
         * @return ：rounded screen points
         */
        public static List<Point> PolygonRounded(List<Point> realPoints , float radius , int pointsNum) {
            // Screen-space counterpart of GeometryRounded: each vertex becomes tangent point,
            // pointsNum arc points, tangent point, so n vertices give n * (pointsNum + 2) Points.
            // There is no centre entry and no closing point, since a polygon closes itself.
            // Coordinates are truncated to int pixels. Example: the four corners in DrawRectangle
            // with pointsNum 4 give 24 points.
            int vertiesNumber = realPoints.size();
            if (vertiesNumber < 3)
                return null;
            List<Point> resultPoints = new ArrayList<>();
            // Vertex 0 wraps round: its previous neighbour is the last point in the list.
            double cornerRounded[] = Math.CornerRounded(realPoints.get(vertiesNumber - 1).x, realPoints.get(vertiesNumber - 1).y, realPoints.get(0).x, realPoints.get(0).y, realPoints.get(1).x, realPoints.get(1).y, radius, pointsNum);
            for (int i = 0; i < cornerRounded.length / 2; i ++)
                resultPoints.add(new Point((int) cornerRounded[i * 2] , (int) cornerRounded[i * 2 + 1]));

            for (int i = 1; i < vertiesNumber - 1; i++)
            {
                double middle = realPoints.get(i).x;
                double middle1 = realPoints.get(i).y;
                double former = realPoints.get(i - 1).x;
                double former1 = realPoints.get(i - 1).y;
                double back = realPoints.get(i + 1).x;
                double back1 = realPoints.get(i + 1).y;
                double middle_rounded[] = Math.CornerRounded(former, former1, middle, middle1, back, back1, radius, pointsNum);
                for (int j = 0; j < middle_rounded.length / 2; j ++)
                    resultPoints.add(new Point((int) middle_rounded[j * 2] , (int) middle_rounded[j * 2 + 1]));
            }

            // last rounded corner
            double middle = realPoints.get(vertiesNumber - 2).x;
            double middle1 = realPoints.get(vertiesNumber - 2).y;
            double former = realPoints.get(vertiesNumber - 1).x;
            double former1 = realPoints.get(vertiesNumber - 1).y;
            double back = realPoints.get(0).x;
            double back1 = realPoints.get(0).y;
            // Here middle is vertex n-2 and former is vertex n-1, so this call rounds the corner
            // at the last vertex, with vertex 0 as its next neighbour.
            double middle_rounded[] = Math.CornerRounded(middle, middle1, former, former1, back, back1, radius, pointsNum);
            for (int j = 0; j < middle_rounded.length / 2; j ++)
                resultPoints.add(new Point((int) middle_rounded[j * 2] , (int) middle_rounded[j * 2 + 1]));

            return resultPoints;
        }

        /**
         * Ray-casting test along the longitude axis: for each edge whose longitude range covers
         * the point, the edge's latitude at that longitude is interpolated and compared with the
         * point's. Example: corners (0,0), (0,2), (2,2), (2,0) as (lat, lon) and point (1,1): only
         * the edge at latitude 2 counts, giving one crossing, so the point is inside.
         */
        public static boolean IsPolygonContainsPoint(List<LatLng> pointBeanList, LatLng point) {
            //交点数目
            Integer intersectionCount = 0;
            for(int i=0;i<pointBeanList.size();i++){
                LatLng pointHead = pointBeanList.get(i);
                // The modulo pairs the last vertex with the first. A list that repeats its first
                // point adds a zero-length edge, whose equal longitudes make the check below skip
                // it.
                LatLng pointTail = pointBeanList.get((i+1)%pointBeanList.size());
                // skip edges of constant longitude and edges not spanning the point's longitude
                if(pointHead.longitude == pointTail.longitude
                        || point.longitude < (pointHead.longitude < pointTail.longitude ? pointHead.longitude : pointTail.longitude)
                        || point.longitude > (pointHead.longitude > pointTail.longitude ? pointHead.longitude : pointTail.longitude)){
                    continue;
                }
                // count the edges crossed by the ray going to greater latitude
                if((point.longitude - pointHead.longitude) * (pointTail.latitude - pointHead.latitude) / (pointTail.longitude - pointHead.longitude) + pointHead.latitude > point.latitude){
                    intersectionCount++;
                }
            }
            //奇数个交点时点在多边形内
            return intersectionCount % 2 == 1;
        }
        /**
         * Returns true when the point lies exactly on some edge. An edge of constant longitude
         * matches when the point shares that longitude and its latitude is strictly between the
         * edge's ends. Any other edge matches when interpolating it at the point's longitude gives
         * exactly the point's latitude, using exact floating equality. Example: edge (0,0)-(2,2)
         * and point (1,1) give 1 * 2 / 2 + 0 = 1, so the result is true.
         */
        public static boolean IsPointInPolygonBoundary(List<LatLng> pointBeanList ,LatLng latLng)
        {
            for(int i = 0; i < pointBeanList.size(); i ++) {
                LatLng pointHead = pointBeanList.get(i);
                LatLng pointTail = pointBeanList.get((i + 1) % pointBeanList.size());

                //考虑X，Y两个方向
                if ((latLng.longitude < (pointHead.longitude < pointTail.longitude ? pointHead.longitude : pointTail.longitude)) ||
                        (latLng.longitude > (pointHead.longitude > pointTail.longitude ? pointHead.longitude : pointTail.longitude)))
                    continue;

                //和某条边重合，如果多边形为平行经度是才符合
                if (pointHead.longitude == pointTail.longitude) {
                    // The bounds are strict, so a point at either end of a constant-longitude edge
                    // is not matched by this branch.
                    double latStart = pointHead.latitude < pointTail.latitude ? pointHead.latitude : pointTail.latitude;
                    double latEnd = pointHead.latitude > pointTail.latitude ? pointHead.latitude : pointTail.latitude;
                    if ((latLng.longitude == pointHead.longitude) && (latLng.latitude > latStart) && (latLng.latitude < latEnd)) {
                        //与边重合返回true
                        return true;
                    } else {
                        //不与此边重合
                        continue;
                    }
                }
                /*
                表达为：（x,y）为点；（Xa,Ya）和（Xb,Yb）为边的两个端点 Xa!=Xb
                1.(y-Ya)/(x-Xa)=(Yb-Ya)/(Xb-Xa) : 若斜率相同，则在边上
                2.(y-Ya)/(x-Xa)<(Yb-Ya)/(Xb-Xa) : 点在边线左侧
                3.(y-Ya)/(x-Xa)>(Yb-Ya)/(Xb-Xa) : 点在边线右侧
                 */
                else if ((latLng.longitude - pointHead.longitude) * (pointTail.latitude - pointHead.latitude) / (pointTail.longitude - pointHead.longitude) + pointHead.latitude == latLng.latitude)
                    return true;
            }
            return false;
        }
    }
    public static class Format
    {
        /**
         * 方法描述：判断是不是门店编号，必须同时满足：1.24位长度；2.小写字母或数字，不能有其他字符
         *
         * @param input : 输入的字符串
         */
        public static boolean IsShopID(String input) {
            // input must be non-null. Character.isDigit and isLowerCase accept Unicode digits and
            // lowercase letters, not only ASCII ones.
            int length = input.length();
            if (length != 24)
                return false;

            for (int i = 0; i < length; i++)
            {
                char c = input.charAt(i);
                if (!(Character.isDigit(c) || Character.isLowerCase(c)))
                    return false;
            }
            return true;
        }

        public static boolean IsPhoneStr(String input)
        {
            // The whole string must match: one of the listed three-character prefixes followed by
            // exactly eight digits, eleven characters in all. Example: 13000000000 matches through
            // 13[0-9].
            String regex  = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
            return Pattern.compile(regex).matcher(input).matches();
        }

        public static String PriceString(int p)
        {
            // Turns an amount in hundredths into text, dropping the decimal part when the value is
            // whole and printing one decimal otherwise. Example: 1200 gives 12.0 with remainder 0,
            // so "12"; 1250 gives "12.5"; 1234 gives "12.3".
            float price = p / 100f;
            // price % 1 is the fractional part; a value of 0 or below sends the price to the
            // no-decimal format.
            if(price % 1 <= 0)
                return String.format("%.0f",price);
            else
                return String.format("%.1f",price);
        }

        /**
         * 货品名不能为null，长度不超过50
         */
        public static boolean IsGoodsNameStr(String text)
        {
            // Null, or more than 50 characters, is rejected; an empty string passes.
            if(text == null)
                return false;
            else{
                if(text.length() > 50)
                    return false;
                else
                    return true;
            }
        }
        public static boolean IsPriceString(String text)
        {
            // Accepts an optional sign followed by any mix of digits and dots, so the empty
            // string, "." and "1.2.3" also match. PriceInt therefore still has to cope with text
            // that does not parse.
            String regex  = "^[-\\+]?[.\\d]*$";
            return Pattern.compile(regex).matcher(text).matches();
        }
        /**
         * 输入文本转换成价格单位分(int)
         */
        public static int PriceInt(String text)
        {
            // Parses the text and converts it to hundredths by multiplying by 100 and truncating
            // toward zero. Example: "12.5" gives 1250 and "12.345" gives 1234. Any parse failure,
            // null text included, yields 0, so a result of 0 cannot tell a real zero from bad
            // input.
            float price;
            try
            {
                price = Float.valueOf(text);
            }
            catch (Exception e)
            {
                return 0;
            }
            return (int) (price * 100);
        }
    }

    public static class Camera
    {
        /**
         * Cached after the first successful lookup and shared by every call to OpenLight.
         */
        private static CameraManager cameraManager = null;
        /**
         * Turns the torch on for every camera ID the manager reports, then returns true. Returns
         * false when the camera service is unavailable, or when a CameraAccessException stops the
         * loop, which can leave torches switched on for the cameras handled before it.
         */
        public static boolean OpenLight()
        {
            // While the lookup keeps returning null, it is retried on each later call.
            if(cameraManager == null)
            {
                cameraManager = (CameraManager)App.Context().getSystemService(Context.CAMERA_SERVICE);
                if(cameraManager == null)
                    return false;
            }

            try {
                // Torch mode is switched for each camera ID without opening the camera.
                for (String id : cameraManager.getCameraIdList())
                    cameraManager.setTorchMode(id,true);
            } catch (CameraAccessException e)
            {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }
}
