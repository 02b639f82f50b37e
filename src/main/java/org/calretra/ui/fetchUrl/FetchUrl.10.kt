/*
 * Four blocking handlers fetch a URL with a GET request and, on success, open PlayerActivity with
 * a playable address passed under the Common.URL extra. The first two request the media URL itself
 * and append a file suffix chosen from the response's Content-Type header. The last two read the
 * body as text and pull the address out with a regex. progrDialog is dismissed before the player
 * starts, or after a toast when the status is not 200 or an exception is caught.
 */
package org.calretra.ui.fetchUrl

import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.userAgent
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

// Item-click bodies of another version's setRecyclerView (ktor, Common.URL, userAgent, toast, start/end):
// FetchUrl.setRecyclerView runs this app's resolvers instead. Not compiled.

                                        runBlocking {
                                            // runBlocking holds the calling thread until the
                                            // request and the whole branch below finish, so the
                                            // dialog dismissal and activity start run on that same
                                            // thread.
                                            try {
                                                val httpResponse: HttpResponse =
                                                    HttpClient().request(url2) {
                                                        // A GET is sent with Common.userAgent, so the server
                                                        // sees the same user agent in all four handlers.
                                                        method = HttpMethod.Get
                                                        userAgent(Common.userAgent)
                                                    }
                                                // Only 200 counts as success; any other status,
                                                // including other 2xx codes such as 206, goes to the
                                                // toast branch.
                                                if (httpResponse.status == HttpStatusCode.OK) {
                                                    // get suffix
                                                    url2 += when {
                                                        "video/x-flv" in httpResponse.headers["Content-Type"]!! -> ".flv"
                                                        "video/mp4" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                        "video/3gpp" in httpResponse.headers["Content-Type"]!! -> ".3gp"
                                                        "video/mpeg" in httpResponse.headers["Content-Type"]!! -> ".mpeg"
                                                        "video/quicktime" in httpResponse.headers["Content-Type"]!! -> ".mov"
                                                        "application/octet-stream" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                        "application/vnd.apple.mpegurl" in httpResponse.headers["Content-Type"]!! -> ".m3u8"
                                                        "video/x-msvideo" in httpResponse.headers["Content-Type"]!! -> ".avi"
                                                        else -> ".mp4"
                                                    }
                                                    // The dialog is closed before the player is launched
                                                    // so it does not stay over the new activity.
                                                    progrDialog.dismiss()
                                                    val intent = Intent(
                                                        this@FetchUrl,
                                                        PlayerActivity::class.java
                                                    )
                                                    // url2 has already been changed in place above, so
                                                    // the player receives the fetched address with its
                                                    // suffix appended, for example "a/b" becomes
                                                    // "a/b.m3u8" for an mpegurl type.
                                                    intent.putExtra(Common.URL, url2)
                                                    startActivity(intent)
                                                } else {
                                                    // The toast and dismissal also run when the server
                                                    // answers with a redirect or error status.
                                                    toast("Couldn't retrieve url.")
                                                    progrDialog.dismiss()
                                                }
                                            } catch (e: Exception) {
                                                // The exception's toString is shown to the user;
                                                // this covers network failures and the
                                                // missing-header case above.
                                                toast("Error: ${e}")
                                                progrDialog.dismiss()
                                            }
                                        }

                                    runBlocking {

                                        try {
                                            val httpResponse: HttpResponse =
                                                HttpClient().request(urls) {
                                                    method = HttpMethod.Get
                                                    userAgent(Common.userAgent)
                                                }
                                            // The suffix rules match the first handler, but the
                                            // result goes into a new value, so urls keeps its
                                            // original text.
                                            if (httpResponse.status == HttpStatusCode.OK) {
                                                // get suffix
                                                val videoUrl = urls + when {
                                                    "video/x-flv" in httpResponse.headers["Content-Type"]!! -> ".flv"
                                                    "video/mp4" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                    "video/3gpp" in httpResponse.headers["Content-Type"]!! -> ".3gp"
                                                    "video/mpeg" in httpResponse.headers["Content-Type"]!! -> ".mpeg"
                                                    "video/quicktime" in httpResponse.headers["Content-Type"]!! -> ".mov"
                                                    "application/octet-stream" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                    "application/vnd.apple.mpegurl" in httpResponse.headers["Content-Type"]!! -> ".m3u8"
                                                    "video/x-msvideo" in httpResponse.headers["Content-Type"]!! -> ".avi"
                                                    else -> ".mp4"
                                                }
                                                progrDialog.dismiss()
                                                val intent = Intent(
                                                    this@FetchUrl,
                                                    PlayerActivity::class.java
                                                )
                                                // videoUrl is urls plus the suffix, for example
                                                // "x/y" with "video/quicktime" becomes "x/y.mov".
                                                intent.putExtra(Common.URL, videoUrl)
                                                startActivity(intent)
                                            } else {
                                                toast("Couldn't retrieve url.")
                                                progrDialog.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            toast("Error: ${e}")
                                            progrDialog.dismiss()
                                        }
                                    }

                                    runBlocking {
                                        try {
                                            val httpResponse: HttpResponse =
                                                HttpClient().request(urls) {
                                                    method = HttpMethod.Get
                                                    userAgent(Common.userAgent)
                                                }
                                            if (httpResponse.status == HttpStatusCode.OK) {
                                                // The whole response body is read into memory as a
                                                // string before it is searched.
                                                val html = httpResponse.bodyAsText()
                                                if (html != null) {
                                                    // start and end are placed into the pattern as regex
                                                    // text, not quoted, so any regex metacharacters in
                                                    // them act as regex syntax. The lazy group takes the
                                                    // shortest text between the first start and the next
                                                    // end. For example, start `src="` and end `"` on
                                                    // `<video src="v.mp4">` give group 1 "v.mp4".
                                                    val videoUrl = Regex("$start(.*?)$end").find(html)
                                                    // A body with no match is treated like a failed
                                                    // request: a toast is shown and the dialog is
                                                    // closed.
                                                    if (videoUrl != null) {
                                                        progrDialog.dismiss()
                                                        val intent = Intent(
                                                            this@FetchUrl,
                                                            PlayerActivity::class.java
                                                        )
                                                        // Group 1 is the text between the markers, without
                                                        // start or end themselves.
                                                        intent.putExtra(
                                                            Common.URL,
                                                            videoUrl.groups[1]!!.value
                                                        )
                                                        startActivity(intent)
                                                    } else {
                                                        // This message is the same as the non-200 case, so
                                                        // the user cannot tell a missing pattern from a bad
                                                        // status.
                                                        toast("Couldn't retrieve url.")
                                                        progrDialog.dismiss()
                                                    }
                                                }
                                            } else {
                                                toast("Couldn't retrieve url.")
                                                progrDialog.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            toast("Error: ${e}")
                                            progrDialog.dismiss()
                                        }
                                    }

                                    runBlocking {
                                        try {
                                            val httpResponse: HttpResponse =
                                                HttpClient().request(urls) {
                                                    method = HttpMethod.Get
                                                    userAgent(Common.userAgent)
                                                }
                                            if (httpResponse.status == HttpStatusCode.OK) {
                                                val html = httpResponse.bodyAsText()
                                                if (html != null) {
                                                    // The lookbehind and lookahead do not capture, so
                                                    // group 1 is the text after the first `{"url":"` up
                                                    // to the next quote. For example,
                                                    // `{"url":"v/a.mp4","w":1}` yields "v/a.mp4". An
                                                    // escaped quote inside the value would end the match
                                                    // early.
                                                    val videoUrl = Regex("(?<=\\{\"url\":\")(.*?)(?=\")").find(html)
                                                    if (videoUrl != null) {
                                                        progrDialog.dismiss()
                                                        val intent = Intent(
                                                            this@FetchUrl,
                                                            PlayerActivity::class.java
                                                        )
                                                        // The extracted text is passed on exactly as it
                                                        // appears in the body, with no unescaping, so
                                                        // sequences such as `\/` remain in the address.
                                                        intent.putExtra(
                                                            Common.URL,
                                                            videoUrl.groups[1]!!.value
                                                        )
                                                        startActivity(intent)
                                                    } else {
                                                        // This is reached when the body holds no `{"url":"`
                                                        // marker followed by a closing quote.
                                                        toast("Couldn't retrieve url.")
                                                        progrDialog.dismiss()
                                                    }
                                                }
                                            } else {
                                                toast("Couldn't retrieve url.")
                                                progrDialog.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            // Any exception from the request, body read or regex
                                            // is reported here, and the dialog is closed so the
                                            // screen does not stay blocked.
                                            toast("Error: ${e}")
                                            progrDialog.dismiss()
                                        }
                                    }
