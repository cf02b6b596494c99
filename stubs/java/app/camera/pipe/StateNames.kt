/* DataStore's State and Data (b2.c1_2, b2.c_2) under the other shrunk names the pipe code uses. */
package app.camera.pipe

typealias c1_2 = b2.c1_2
typealias c_2 = b2.c_2
